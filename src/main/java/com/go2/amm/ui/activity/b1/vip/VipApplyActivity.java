package com.go2.amm.ui.activity.b1.vip;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.dialog.widget.base.BaseDialog;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseListActivity;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Description:会员申请
 */
public class VipApplyActivity extends BaseListActivity {
    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Rows are the raw JSON objects from the apply-list response. Each row exposes three tappable
     * children, which are handled in initData.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new
            BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_vip_apply) {
                @Override
                protected void convert(BaseViewHolder helper, JSONObject item) {
                    bindItem(helper, item);
                }

                protected void bindItem(BaseViewHolder helper, JSONObject json) {
                    helper.setText(R.id.tvName, json.getString("account"));
                    helper.setText(R.id.tvDownNum, json.getString("logdownloadNums") + "下载");
                    helper.setText(R.id.tvPushNum, json.getString("taobaoPublishNums") + "发布");

                    helper.setText(R.id.tvAttention, json.getBooleanValue("is_follow") ? "已关注" : "未关注");
                    helper.setText(R.id.tvCollect, json.getBooleanValue("is_collection") ? "已收藏" : "未收藏");
                    // Only child ids registered here reach the OnItemChildClickListener set in
                    // initData. A view that is not added produces no callback.
                    helper.addOnClickListener(R.id.tvIgnore);
                    helper.addOnClickListener(R.id.tvAdd);
                    helper.addOnClickListener(R.id.ivCall);
                }
            };

    @Override
    protected void initExtras(Bundle extras) {
        // The first page is loaded through the refresh listener rather than directly, so the
        // pull-down indicator shows while it loads.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recyclerview_new;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("会员申请");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        adapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        super.initData();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // If every row counted by `total` is already shown, the list is ended without a
                // request. For example, with 20 rows shown and a total of 20, loading stops here.
                if (adapter.getData().size() >= total) {
                    adapter.loadMoreEnd(false);
                } else {
                    loadData(false);
                }
            }
        }, mRecyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the outer typed adapter field, because the listener's own adapter parameter
                // is raw-typed.
                JSONObject json = VipApplyActivity.this.adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ivCall:
                        AppHelper.dialPhone(getApplicationContext(), json.getString("mobile"));
                        break;
                    case R.id.tvIgnore:
                        // Ignore and add post to the same endpoint and differ only in "type". The
                        // list is not reloaded after either one.
                        dealApply(json.getString("seller_id"), "decline");
                        break;
                    case R.id.tvAdd:
                        dealApply(json.getString("seller_id"), "agree");
                        break;
                }
            }
        });
        bindEmptyView(adapter);
    }

    /**
     * With refresh set to true, this restarts at page 1 and replaces the rows. With false, it
     * requests the next page and appends. page is advanced before the request and rolled back on
     * every load-more failure. So a failed request for page 3 leaves page at 2, and the next
     * scroll asks for page 3 again.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page += 1;
        }
        String url = AppHelper.getApiUrl("/api/seller/apply-list");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // Cached data is applied only for a refresh. When loading more, the cached page
                // would be appended and then appended again when the network response arrives.
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject retObject = response.body().getJSONObject("data");
                if (refresh) {
                    // A missing data object or an empty first page clears the list so the empty
                    // view bound in initData can show. total is not updated in that case.
                    if (retObject == null) {
                        adapter.setNewData(null);
                    } else {
                        JSONArray jsonArray = retObject.getJSONArray("data");
                        if (jsonArray == null || jsonArray.size() == 0) {
                            adapter.setNewData(null);
                        } else {
                            total = retObject.getIntValue("total");
                            // Rows are replaced in the adapter's own list, followed by a single
                            // notifyDataSetChanged.
                            adapter.getData().clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                adapter.getData().add(jsonArray.getJSONObject(i));
                            }
                            adapter.notifyDataSetChanged();
                            // Keeps load-more from firing at once when the first page does not
                            // fill the screen.
                            adapter.disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {
                    if (retObject == null) {
                        adapter.loadMoreFail();
                        // An empty next page counts as a failure, not as the end. page is rolled
                        // back, so the same page is requested again next time.
                        page--;
                    } else {
                        JSONArray jsonArray = retObject.getJSONArray("data");
                        if (jsonArray == null || jsonArray.size() == 0) {
                            adapter.loadMoreFail();
                            page--;
                        } else {
                            total = retObject.getIntValue("total");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                adapter.addData(jsonArray.getJSONObject(i));
                            }
                            // Uses the same end check as the load-more listener, so the footer
                            // shows "no more" as soon as the last page arrives.
                            if (adapter.getData().size() >= total) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                if (refresh) {
                    adapter.setNewData(null);
                } else {
                    adapter.loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                if (refresh) {
                    // Only a refresh starts the pull-down indicator, so only a refresh finishes
                    // it.
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        request.execute();
    }

    private void dealApply(String seller_id, String type) {
        // The matching hideProgress is in onFinish, which runs after both success and error.
        showProgress();
        String url = AppHelper.getApiUrl("/api/seller/vip-apply-deal");
        HttpParams params = new HttpParams();
        params.put("seller_id", seller_id);
        params.put("type", type);

        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                App.showToast("处理会员申请成功");
            }

            @Override
            public void onError(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), "处理会员申请失败");
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        });
        request.execute();
    }

    /**
     * Held in a field so that addMember's success callback can dismiss it. Each menu tap builds a
     * new dialog and replaces this reference.
     */
    BaseDialog dialog;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.public_single_menu, menu);
        menu.findItem(R.id.menuItem).setTitle("添加");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuItem) {
            dialog = new BaseDialog(this) {
                EditText input;
                TextView confirm;

                @Override
                public View onCreateView() {
                    // Pans the window instead of resizing it, so the soft keyboard keeps the input
                    // field in view.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    widthScale(0.85f);
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_vip, null);
                    input = (EditText) view.findViewById(R.id.etInput);
                    confirm = (TextView) view.findViewById(R.id.tvConfirm);

                    return view;
                }

                @Override
                public void setUiBeforShow() {
                    // Set here rather than in onCreateView, because confirm is only assigned once
                    // the view has been created.
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String account = input.getText().toString();
                            // Blank or whitespace-only names are rejected, but the untrimmed text
                            // is what gets sent.
                            if (TextUtils.isEmpty(account.trim())) {
                                App.showToast("会员名称不能为空");
                            } else {
                                addMember(account);
                            }
                        }
                    });
                }
            };
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void addMember(String account) {
        showProgress();
        String url = AppHelper.getApiUrl("/api/seller/vip-add");
        HttpParams params = new HttpParams();
        params.put("name", account);

        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                // The user may have closed the dialog while the request was running, so it is
                // dismissed only if it is still showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                App.showToast("添加会员成功");
            }

            @Override
            public void onError(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), "添加会员失败");
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        });
        request.execute();
    }
}
