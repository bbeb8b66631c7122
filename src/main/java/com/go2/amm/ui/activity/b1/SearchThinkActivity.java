/*
 * Search-suggestion screen. While the box is empty, the list shows a header with a grid of
 * hot-search words above up to twenty stored past keywords. Once the user types, the text is sent
 * from a background HandlerThread to a think-word endpoint, and the returned words replace those
 * rows. Text changes update currentKeyword under a lock, cancel the request tagged with the
 * previous keyword and repost thinkRunnable, which builds its request from currentKeyword under
 * the same lock. Tapping a hot word or a row, or pressing the editor action, saves the keyword to
 * the SearchKeyword table if it is new and opens FindProductMainActivity with it.
 */
package com.go2.amm.ui.activity.b1;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.entity.SearchKeyword;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.FindProductMainActivity;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.widgets.decoration.GridOffsetsItemDecoration;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.Arrays;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 搜索词汇联想
 */

public class SearchThinkActivity extends BaseActivity implements TextView.OnEditorActionListener {
    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    RecyclerView hotRecycler;
    View headerView;

    /**
     * volatile makes the background runnable see the latest text set on the UI thread; the value
     * also serves as the OkGo tag of the request built from it, which is how that request is
     * cancelled later.
     */
    volatile String currentKeyword;
    /**
     * Zero-length array used only as a monitor shared by the text watcher and thinkRunnable, so
     * currentKeyword is not swapped while a request is being built from it.
     */
    byte[] lock = new byte[0];

    /**
     * Posts thinkRunnable to the looper of the search_global thread; it stays null until
     * initExtras runs, so text changes before then would fail.
     */
    Handler searchHandler;


    /**
     * Fills the three-column hot-search grid inside the header from a string-array resource, one
     * word per cell.
     */
    BaseQuickAdapter<String, BaseViewHolder> hotSearchAdapter = new BaseQuickAdapter<String, BaseViewHolder>
            (R.layout.item_hot_search) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            convertText(helper, item);
        }

        protected void convertText(BaseViewHolder helper, String item) {
            helper.setText(R.id.tvHotSearch, item);
        }
    };

    /**
     * Holds either stored history keywords or the latest suggestions, one string per row, beneath
     * the hot-search header while that header is attached.
     */
    BaseQuickAdapter<String, BaseViewHolder> resultAdapter = new BaseQuickAdapter<String, BaseViewHolder>
            (R.layout.item_search_result) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            convertText(helper, item);
        }

        protected void convertText(BaseViewHolder helper, String item) {
            helper.setText(R.id.tvTitle, item);
        }
    };

    /**
     * Runs on the search thread, not the UI thread, so any view change it makes directly is posted
     * back with runOnUiThread.
     */
    Runnable thinkRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                // The text may have become empty after this run was posted, so it checks again and
                // only hides the spinner, sending nothing.
                if (TextUtils.isEmpty(currentKeyword)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                    return;
                }
                String url = AppHelper.getNoLoginUrl("/api/base/think-word");
                HttpParams params = new HttpParams();
                params.put("thinkWord", currentKeyword);
                // The keyword is also the request's tag, which lets onTextChanged and finish
                // cancel it through OkGo.cancelTag.
                HttpRequest request = new HttpRequest(currentKeyword, url, params);
                request.setCallback(new JSONCallBack() {
                    @Override
                    public void onCacheSuccess(Response<JSONObject> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        if (etInput.getText().toString().equals(currentKeyword)) {
                            JSONObject body = response.body();
                            JSONArray array = body.getJSONArray("data");
                            // A non-empty data array replaces the rows in place. A missing or
                            // empty array clears the list instead, for example a reply with an
                            // empty data array leaves no rows under the input.
                            if ((array != null) && (array.size() > 0)) {
                                resultAdapter.getData().clear();
                                for (int i = 0; i < array.size(); i++) {
                                    resultAdapter.getData().add(array.getString(i));
                                }
                                resultAdapter.notifyDataSetChanged();
                                // Suggestions arrive in one response with no paging, so load-more
                                // is disabled when the rows do not fill a page.
                                resultAdapter.disableLoadMoreIfNotFullPage();
                            } else {
                                resultAdapter.setNewData(null);
                            }
                        }

                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        // On failure the list is emptied, so no rows from history or an earlier
                        // keyword stay on screen.
                        resultAdapter.setNewData(null);

                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error alike, so the spinner shown in onTextChanged
                        // is hidden either way.
                        progressBar.setVisibility(View.GONE);
                    }
                });
                request.execute();
            }

        }
    };

    @Override
    protected boolean useBaseLayout() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_think_keyword;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        etInput.setOnEditorActionListener(this);
        // Inflated with no parent because the adapter attaches it as a header; the field keeps it
        // so it can be removed and re-added as the text changes.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_search_global, null);
        // The hot grid lives inside the header rather than the activity layout, so it is found on
        // the inflated header instead of being bound by id.
        hotRecycler = (RecyclerView) headerView.findViewById(R.id.hotRecycler);
        resultAdapter.addHeaderView(headerView);
        // Keeps the header visible even when the list has no rows, so hot words still show when
        // there is no history.
        resultAdapter.setHeaderAndEmpty(true);

        hotRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        GridOffsetsItemDecoration gridOffsetsItemDecoration = AppHelper.createLargeGridDecoration();
        gridOffsetsItemDecoration.setOffsetEdge(false);
        hotRecycler.addItemDecoration(gridOffsetsItemDecoration);
        hotSearchAdapter.bindToRecyclerView(hotRecycler);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        resultAdapter.bindToRecyclerView(mRecyclerView);
        loadHistory();
    }

    /**
     * Replaces the rows with the 20 newest SearchKeyword records, newest first by date. With no
     * records the current rows are left as they are, and the list scrolls to the top in both
     * cases.
     */
    private void loadHistory() {
        List<SearchKeyword> historyRecords = DataSupport.order("date desc").limit(20).find(SearchKeyword.class);
        if (historyRecords != null && !historyRecords.isEmpty()) {
            resultAdapter.getData().clear();
            for (SearchKeyword record : historyRecords) {
                resultAdapter.getData().add(record.getKeyword());
            }
            resultAdapter.notifyDataSetChanged();
        }
        mRecyclerView.scrollToPosition(0);
    }


    @Override
    protected void initData() {
        // Returning false lets the list still receive the touch for scrolling and item clicks;
        // hiding the keyboard is only a side effect.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftInput(etInput);
                return false;
            }
        });
        // A tapped word is stored once: isExist skips the save for a keyword already present, so
        // its date is not refreshed and it keeps its old place in history.
        hotSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Utils.hideSoftInput(etInput);
                String keyword = hotSearchAdapter.getItem(position);
                if (!DataSupport.isExist(SearchKeyword.class, "keyword=?", keyword)) {
                    SearchKeyword searchKeyword = new SearchKeyword();
                    searchKeyword.setKeyword(keyword);
                    searchKeyword.setDate(System.currentTimeMillis());
                    searchKeyword.save();
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_search_keyword", keyword);
                bundle.putBoolean("key_is_show_back", true);
                openActivityWithExtras(FindProductMainActivity.class, bundle);
            }
        });
        // Rows may be history or suggestions; a tap is recorded and searched the same way as a hot
        // word.
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Utils.hideSoftInput(etInput);
                String keyword = resultAdapter.getItem(position);
                if (!DataSupport.isExist(SearchKeyword.class, "keyword=?", keyword)) {
                    SearchKeyword searchKeyword = new SearchKeyword();
                    searchKeyword.setKeyword(keyword);
                    searchKeyword.setDate(System.currentTimeMillis());
                    searchKeyword.save();
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_search_keyword", keyword);
                bundle.putBoolean("key_is_show_back", true);
                openActivityWithExtras(FindProductMainActivity.class, bundle);
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The previous request is cancelled before the field changes because the old
                // keyword is its only tag; afterwards it could no longer be found.
                synchronized (lock) {
                    if (!TextUtils.isEmpty(currentKeyword)) {
                        OkGo.getInstance().cancelTag(currentKeyword);
                    }
                    currentKeyword = s.toString();
                    // Non-empty text hides the header and restarts the lookup. Removing the
                    // pending run before posting leaves at most one queued. For example, if "a",
                    // "ab" and "abc" are typed while the thread is busy, one run remains and it
                    // reads "abc".
                    if (!TextUtils.isEmpty(currentKeyword)) {
                        resultAdapter.removeHeaderView(headerView);
                        progressBar.setVisibility(View.VISIBLE);
                        searchHandler.removeCallbacks(thinkRunnable);
                        searchHandler.post(thinkRunnable);
                    } else {
                        if (resultAdapter.getHeaderLayoutCount() == 0) {
                            resultAdapter.addHeaderView(headerView);
                        }
                        loadHistory();
                        searchHandler.removeCallbacks(thinkRunnable);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Starts the search thread and creates its handler; the hot words are loaded from resources
     * here once per activity.
     */
    @Override
    protected void initExtras(Bundle bundle) {
        loadHotSearch();
        HandlerThread handlerThread = new HandlerThread("search_global");
        handlerThread.start();
        searchHandler = new Handler(handlerThread.getLooper());
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadHistory();
    }

    private void loadHotSearch() {
        String[] hotSearch = getResources().getStringArray(R.array.hot_search_global);
        hotSearchAdapter.setNewData(Arrays.asList(hotSearch));
        hotSearchAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.tvCancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the request for the last typed text when the screen closes, whether through Cancel
     * or otherwise, so it is not left running.
     */
    @Override
    public void finish() {
        super.finish();
        if (!TextUtils.isEmpty(currentKeyword)) {
            OkGo.getInstance().cancelTag(currentKeyword);
        }
    }

    /**
     * Quitting the looper ends the search thread and discards runnables still queued on it; later
     * posts to the handler are dropped.
     */
    @Override
    protected void onDestroy() {
        if (searchHandler != null && searchHandler.getLooper() != null) {
            searchHandler.getLooper().quit();
        }
        super.onDestroy();
    }

    /**
     * Any editor action, not only the search key, submits currentKeyword. Empty text is ignored,
     * and true is returned in every case so the event counts as handled.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (!TextUtils.isEmpty(currentKeyword)) {
            Utils.hideSoftInput(etInput);
            if (!DataSupport.isExist(SearchKeyword.class, "keyword=?", currentKeyword)) {
                SearchKeyword searchKeyword = new SearchKeyword();
                searchKeyword.setKeyword(currentKeyword);
                searchKeyword.setDate(System.currentTimeMillis());
                searchKeyword.save();
            }
            Bundle bundle = new Bundle();
            bundle.putString("key_search_keyword", currentKeyword);
            bundle.putBoolean("key_is_show_back", true);
            openActivityWithExtras(FindProductMainActivity.class, bundle);
        }
        return true;
    }
}
