/*
 * Shows a paged product search for category "19" as a two-column grid or a single-column list,
 * with sort tabs, pull-to-refresh and load-more. Only one of the two adapters is attached at a
 * time; switching modes moves the loaded rows into the other adapter and empties the one being
 * detached, and getCurrentAdapter follows the gridMode flag. requestProducts serves both refresh
 * and load-more, keeping the page and total counters in step with the server's answers. The
 * refresh handler must be set before autoRefresh runs, because the first load goes through that
 * handler.
 */
package com.go2.amm.ui.fragment.b1;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.go2.amm.R;
import com.go2.amm.api.SellerApi;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b1.SearchThinkActivity;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.amm.ui.widgets.app.PriceTextView;
import com.go2.amm.ui.widgets.app.ProductNumbTextView;
import com.go2.amm.ui.widgets.app.TagFlowLayout;
import com.go2.amm.ui.widgets.decoration.GridOffsetsItemDecoration;
import com.go2.amm.ui.widgets.decoration.divider.HorizontalDividerItemDecoration;
import com.go2.http.callback.JSONCallBack;
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;

public class ChildrenShoesFragment extends BaseListFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.mCommonTabLayout)
    CommonTabLayout mCommonTabLayout;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;

    /**
     * Kept in the same order as the tab layout, so a selected tab position maps straight back to
     * its sort value.
     */
    ArrayList<CustomTabEntity> tabEntities;
    GridLayoutManager gridLayoutManager;
    /**
     * The linear layout manager and listItemDecoration are created on the first switch to list
     * mode and reused afterwards.
     */
    LinearLayoutManager linearLayoutManager;
    GridOffsetsItemDecoration gridItemDecoration;
    HorizontalDividerItemDecoration listItemDecoration;

    /**
     * Starts true to match initViews, which attaches the grid adapter; getCurrentAdapter depends
     * on this flag.
     */
    boolean gridMode = true;
    /**
     * Sent as the "sort" parameter on every request and replaced by the value of the selected tab.
     */
    String sortOrder = "defaultSort";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_child_shoes;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.public_two_menu, menu);
        menu.findItem(R.id.itemLeft).setIcon(R.drawable.search_white);
        menu.findItem(R.id.itemRight).setIcon(R.drawable.menu_list_white);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {
        // The toggle item is consumed here; the search item and all others defer to the superclass
        // result.
        boolean pRet = true;
        if (pItem.getItemId() == R.id.itemLeft) {
            openActivity(SearchThinkActivity.class);
            pRet = super.onOptionsItemSelected(pItem);
        } else if (pItem.getItemId() == R.id.itemRight) {
            if (gridMode) {
                gridMode = false;
                pItem.setIcon(R.drawable.menu_grid_white);

                // The old decoration is removed before the new one is added, so the offsets of
                // both never apply at once.
                mRecyclerView.removeItemDecoration(gridItemDecoration);
                if (listItemDecoration == null)
                    listItemDecoration = AppHelper.createDividerDecoration();
                mRecyclerView.addItemDecoration(listItemDecoration);
                if (linearLayoutManager == null)
                    linearLayoutManager = new LinearLayoutManager(getContextSafe());
                mRecyclerView.setLayoutManager(linearLayoutManager);

                // getData returns the adapter's own list, so rows are copied before the grid side
                // is cleared. For example, with 40 rows loaded in the grid, the list adapter then
                // holds those 40 and the grid holds 0, and paging continues from the same page
                // counter.
                listAdapter.getData().clear();
                listAdapter.getData().addAll(gridAdapter.getData());
                mRecyclerView.setAdapter(listAdapter);
                gridAdapter.getData().clear();
            } else {
                // listItemDecoration is not null here, because gridMode starts true and so the
                // list branch always runs before this one.
                gridMode = true;
                pItem.setIcon(R.drawable.menu_list_white);

                mRecyclerView.removeItemDecoration(listItemDecoration);
                mRecyclerView.addItemDecoration(gridItemDecoration);
                mRecyclerView.setLayoutManager(gridLayoutManager);

                gridAdapter.getData().clear();
                gridAdapter.getData().addAll(listAdapter.getData());
                mRecyclerView.setAdapter(gridAdapter);
                listAdapter.getData().clear();
            }
        } else {
            pRet = super.onOptionsItemSelected(pItem);
        }
        return pRet;
    }

    @Override
    protected void initViews() {
        setTopTitle("童鞋");
        tabEntities = TabDataProvider.getChildShoesSortTabs();
        mCommonTabLayout.setTabData(tabEntities);
        // Two columns for grid mode.
        gridLayoutManager = new GridLayoutManager(getContextSafe(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        gridItemDecoration = AppHelper.createMediumGridDecoration();
        gridItemDecoration.setOffsetEdge(false);
        gridItemDecoration.setOffsetLast(false);
        mRecyclerView.addItemDecoration(gridItemDecoration);
        mRecyclerView.setAdapter(gridAdapter);
    }

    @Override
    protected void initListeners() {
        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int pPosition) {
                // The cast relies on the provider returning TabEntity instances. autoRefresh runs
                // the refresh handler, which resets to page 1 with the new sort.
                TabEntity entity = (TabEntity) tabEntities.get(pPosition);
                sortOrder = entity.getValue();
                mPtrClassicFrameLayout.autoRefresh();
            }

            // Left empty, so tapping the tab that is already selected does not reload.
            @Override
            public void onTabReselect(int position) {

            }
        });


        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout pFrame) {
                requestProducts(true);
            }
        });
        // Both adapters get the load-more listener, but only the grid adapter handles whole-item
        // clicks; in list mode the rl_content child click opens the detail page instead.
        gridAdapter.setOnLoadMoreListener(this, mRecyclerView);
        gridAdapter.setOnItemClickListener(this);
        gridAdapter.setOnItemChildClickListener(this);
        listAdapter.setOnLoadMoreListener(this, mRecyclerView);
        listAdapter.setOnItemChildClickListener(this);

        bindEmptyView(listAdapter);
        bindEmptyView(gridAdapter);
        // This goes through the refresh handler, so the first load follows the same path as a user
        // pull; autoRefresh calls it at once, so the handler is set first.
        mPtrClassicFrameLayout.autoRefresh();
    }

    @Override
    protected void initData() {
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
    }


    /**
     * Refresh restarts at page 1, and load-more moves to the next page. Every load-more failure
     * rolls page back so that the next attempt asks for the same page again: if page 3 fails, page
     * returns to 2 and the next request is for 3.
     */
    private void requestProducts(final boolean refresh) {
        if (refresh)
            page = 1;
        else
            page++;
        String url = AppHelper.getNoLoginUrl("/api/base/search");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("categoryId", "19");
        params.put("sort", sortOrder);
        HttpRequest request = new HttpRequest(this, url, params);
        request.setCallback(new JSONCallBack() {

            // Cached data is applied only on refresh, so a cached first page shows before the
            // network answer replaces it through setNewData. Load-more ignores the cache so rows
            // are never appended twice.
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                if (refresh)
                    onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {

                // A missing "data" object empties the list on refresh and counts as a failure on
                // load-more.
                JSONObject data = response.body().getJSONObject("data");
                if (refresh) {

                    if (data == null) {
                        getCurrentAdapter().setNewData(null);
                    } else {
                        // The count is built as HTML so Html.fromHtml can render the total inside
                        // the font tag in orange.
                        StringBuffer sb = new StringBuffer();
                        sb.append("共");
                        sb.append("<font color='#FF6C00'>").append(data.getIntValue("total")).append("</font>");
                        sb.append("件相关商品");
                        tvCount.setText(Html.fromHtml(sb.toString()));
                        JSONArray array = data.getJSONArray("products");
                        // When the list is empty, total keeps its previous value; only a non-empty
                        // page updates it.
                        if (array == null || array.size() == 0) {
                            getCurrentAdapter().setNewData(null);
                        } else {
                            // Stored for onLoadMoreRequested and the end check below, which
                            // compare it with the number of rows loaded.
                            total = data.getIntValue("total");
                            ArrayList<JSONObject> rows = new ArrayList<>();
                            for (int i = 0; i < array.size(); ++i) {
                                rows.add(array.getJSONObject(i));
                            }
                            getCurrentAdapter().setNewData(rows);
                            // Keeps the adapter from asking for more when the first page does not
                            // fill the view.
                            getCurrentAdapter().disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {
                    if (data == null) {
                        getCurrentAdapter().loadMoreFail();
                        page--;
                    } else {
                        StringBuffer sb = new StringBuffer();
                        sb.append("共");
                        sb.append("<font color='#FF6C00'>").append(data.getIntValue("total")).append("</font>");
                        sb.append("件相关商品");
                        tvCount.setText(Html.fromHtml(sb.toString()));
                        JSONArray array = data.getJSONArray("products");
                        // An empty page is treated like a failure, so page is rolled back and the
                        // footer shows the failure state.
                        if (array == null || array.size() == 0) {
                            getCurrentAdapter().loadMoreFail();
                            page--;
                        } else {
                            total = data.getIntValue("total");
                            for (int i = 0; i < array.size(); ++i) {
                                getCurrentAdapter().addData(array.getJSONObject(i));
                            }
                            // For example, with total 45 and pageSize 20, page 3 adds 5 rows,
                            // making 45 rows, which is at least 45, so the end footer is shown and
                            // load-more stops.
                            if (getCurrentAdapter().getData().size() >= total) {
                                getCurrentAdapter().loadMoreEnd(false);
                            } else {
                                getCurrentAdapter().loadMoreComplete();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // Refresh errors clear the list so the empty view shows; load-more errors keep the
                // rows and undo the page step.
                if (refresh) {
                    getCurrentAdapter().setNewData(null);
                } else {
                    getCurrentAdapter().loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Only a refresh was started by the pull header, so only a refresh needs to close
                // it.
                if (refresh) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
        request.execute();
    }

    /**
     * A response that arrives after a mode switch goes to whichever adapter is attached at that
     * moment, not to the one that made the request.
     */
    private BaseQuickAdapter getCurrentAdapter() {
        return gridMode ? gridAdapter : listAdapter;
    }

    /**
     * Grid rows keep the expanded state of their "more" panel as a flag on the JSON item itself,
     * so recycled holders can restore it.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> gridAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_product_grid) {

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            bindGridItem(helper, item);
        }

        protected void bindGridItem(BaseViewHolder helper, JSONObject item) {
            GlideImageLoader.loadDrawable(getContextSafe(), item.getString("indexImage"), (ImageView) helper.getView(R.id.ivImage));
            helper.setText(R.id.tvName, item.getString("supplierName"));
            ((ProductNumbTextView) helper.getView(R.id.tvNumber)).setCountText(item.getIntValue("downloadCount"), item.getIntValue("publishCount"), item.getIntValue("sales"),
                    item.getString("isHideStats"));
            ((PriceTextView) helper.getView(R.id.tvPrice)).setPrice(item.getDoubleValue("price"));
            TagFlowLayout mTagFlowLayout = helper.getView(R.id.flTags);
            mTagFlowLayout.setTags(item.getJSONArray("tags"));
            // Registering these ids sends taps on them to onItemChildClick.
            helper.addOnClickListener(R.id.ivMore);
            helper.addOnClickListener(R.id.tvAddSelect);
            helper.addOnClickListener(R.id.tvFollow);
            // restore the expanded state of the "more" panel stored on the item
            if (item.getBooleanValue("custom_attr_more_visible")) {
                helper.setGone(R.id.llMore, true);
            } else {
                helper.setGone(R.id.llMore, false);
            }

        }
    };

    /**
     * The list layout has no "more" panel; its ivMore opens a swipe menu and rl_content opens the
     * product detail.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> listAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_product_list) {

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            bindListItem(helper, item);
        }

        protected void bindListItem(BaseViewHolder helper, JSONObject item) {
            GlideImageLoader.loadDrawable(getContextSafe(), item.getString("indexImage"), (ImageView) helper.getView(R.id.ivImage));
            helper.setText(R.id.tvName, item.getString("supplierName"));
            ((ProductNumbTextView) helper.getView(R.id.tvNumber)).setCountText(item.getIntValue("downloadCount"), item.getIntValue("publishCount"), item.getIntValue("sales"),
                    item.getString("isHideStats"));
            ((PriceTextView) helper.getView(R.id.tvPrice)).setPrice(item.getDoubleValue("price"));
            TagFlowLayout mTagFlowLayout = helper.getView(R.id.flTags);
            mTagFlowLayout.setTags(item.getJSONArray("tags"));
            helper.addOnClickListener(R.id.ivMore);
            helper.addOnClickListener(R.id.tvAddSelect);
            helper.addOnClickListener(R.id.tvFollow);
            helper.addOnClickListener(R.id.rl_content);
        }
    };

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position excludes header rows, but getViewByPosition expects a layout position, so the
        // header count is added: with one header, item 0 is at layout position 1.
        JSONObject item = (JSONObject) adapter.getItem(position);
        if (view.getId() == R.id.ivMore) {
            if (gridMode) {
                View llMore = adapter.getViewByPosition(adapter.getHeaderLayoutCount() + position, R.id.llMore);
                if (llMore.getVisibility() == View.VISIBLE) {
                    llMore.setVisibility(View.GONE);
                    // Saving the flag on the item lets bindGridItem show the panel again after the
                    // holder is recycled or rebound.
                    item.put("custom_attr_more_visible", false);
                } else {
                    llMore.setVisibility(View.VISIBLE);
                    item.put("custom_attr_more_visible", true);
                }
            } else {
                SwipeMenuLayout mSwipeLayout = (SwipeMenuLayout) adapter.getViewByPosition(adapter.getHeaderLayoutCount() + position, R.id.mSwipeLayout);
                mSwipeLayout.smoothExpand();
            }
        } else if (view.getId() == R.id.tvAddSelect) {
            // The progress indicator is shown at start and hidden on any result; the result itself
            // is not inspected.
            new SellerApi(getContextSafe()).addToPurchaseOrder(item.getString("id"), new HttpCallBack() {

                @Override
                public void onStart() {
                    super.onStart();
                    showProgress();
                }

                @Override
                public void onResult(Result pResult) {
                    hideProgress();
                }
            });
        } else if (view.getId() == R.id.tvFollow) {
            new SellerApi(getContextSafe()).collectProduct(item.getString("id"), new HttpCallBack() {

                @Override
                public void onStart() {
                    super.onStart();
                    showProgress();
                }

                @Override
                public void onResult(Result pResult) {
                    hideProgress();
                }
            });
        } else if (view.getId() == R.id.rl_content) {
            AppHelper.openProductDetail(getContextSafe(), item.getString("id"));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the grid adapter registers this listener, so the current adapter is the grid one
        // whenever this fires.
        JSONObject item = (JSONObject) getCurrentAdapter().getItem(position);
        AppHelper.openProductDetail(getContextSafe(), item.getString("id"));
    }

    @Override
    public void onLoadMoreRequested() {
        // Avoids a request once all total rows are loaded; total comes from the last successful
        // response.
        if (getCurrentAdapter().getData().size() >= total) {
            getCurrentAdapter().loadMoreEnd(false);
        } else {
            requestProducts(false);
        }
    }
}
