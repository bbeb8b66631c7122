/*
 * Shows a paged, pull-to-refresh list of the seller's selected products for one type, opens a
 * product's detail page on tap, and deletes an entry after a confirm dialog. initViews reads the
 * type argument and creates the adapter, initData wires load-more, child clicks and refresh to it,
 * and initListeners starts the first refresh. Refresh and load-more both go through requestList,
 * which moves the inherited page counter and updates the adapter and the inherited total from each
 * response. A successful delete removes the row and starts a new refresh, so the list is reloaded
 * from page 1.
 */
package com.go2.amm.ui.fragment.b2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.animation.FadeExit.FadeExit;
import com.flyco.dialog.widget.NormalDialog;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.entity.ChooseProduct;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.adapter.ChooseProductAdapter;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class ChooseProductFragment extends BaseListFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView        mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    RefreshLayout       mRefreshLayout;
    ChooseProductAdapter adapter;

    /**
     * Read once from the key_type argument in initViews and sent as the type parameter on every
     * list request; Bundle.getString gives null if the key is absent.
     */
    String type;

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recyclerview_new;
    }

    @Override
    protected void initViews() {
        type = getArguments().getString("key_type");

        // The adapter has to exist before initData, which binds the empty view and the listeners
        // to it.
        adapter = new ChooseProductAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        adapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        super.initData();
        bindEmptyView(adapter);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemChildClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Depends on the refresh listener set in initData; the refresh started here calls
        // onRefresh, which loads page 1.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        super.onRefresh(refreshlayout);
        requestList(true);
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // Paging stops once the rows shown reach the server's total; with total 25 and 25 rows
        // loaded, load-more ends without a request.
        if (adapter.getData().size() >= total) {
            adapter.loadMoreEnd();
        } else {
            requestList(false);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The field is used instead of the parameter so the item comes back typed as
        // ChooseProduct.
        ChooseProduct item = this.adapter.getItem(position);
        if (view.getId() == R.id.rl_content) {// 查看商品详情
            // An item whose state is "-1" gets the deleted-product tip instead of its detail page.
            if ("-1".equals(item.getState())) {
                App.showToast(R.string.tip_product_deleted);
                return;
            }
            AppHelper.openProductDetail(getContextSafe(), item.getId());

        } else if (view.getId() == R.id.tvDelete) {
            NormalDialog dialog = new NormalDialog(getActivity());
            dialog.content("是否确定要删除该产品?")
                    .style(1)
                    .isTitleShow(false)
                    .btnTextColor(getResources().getColor(R.color.blue_2b),
                            getResources().getColor(R.color.blue_2b))
                    .showAnim(new FadeEnter());
            dialog.dismissAnim(new FadeExit());
            // The first button only closes the dialog; the second closes it and then sends the
            // delete for this row's id and position.
            dialog.setOnBtnClickL(() -> dialog.dismiss(), () -> {
                dialog.dismiss();
                removeProduct(item.getId(), position);
            });
            dialog.show();
        } else if (view.getId() == R.id.tvAdd) {
            // The add button shows a toast only; nothing is sent from here.
            App.showToast("请到PC端操作");
        }
    }

    /**
     * 获取已选产品列表
     *
     * @param refresh true 时加载第一页，false 时加载下一页
     */
    private void requestList(final boolean refresh) {
        // The page moves before the request and the failure paths below step it back: on page 2, a
        // load-more asks for page 3 and returns to 2 if that page fails or comes back empty.
        if (refresh) {
            page = 1;
        } else {
            page += 1;
        }
        String url = AppHelper.getApiUrl("/seller/api/seller/selected-list");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("type", type);
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {

            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // Cached data is shown only for a refresh, by reusing onSuccess; a cached page is
                // never appended during load-more.
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body().getJSONObject("data");
                if (refresh) {
                    // A missing data object or an empty array clears the list on refresh, and
                    // total keeps its old value in that case.
                    if (jsonObject == null) {
                        adapter.setNewData(null);
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray == null || jsonArray.isEmpty()) {
                            adapter.setNewData(null);
                        } else {
                            // total is updated only from non-empty responses and is later compared
                            // with the adapter size in onLoadMoreRequested.
                            total = jsonObject.getIntValue("total");
                            List<ChooseProduct> list = JSON.parseArray(jsonArray.toJSONString(), ChooseProduct.class);
                            adapter.replaceData(list);
                            // replaceData swaps in the first page, and
                            // disableLoadMoreIfNotFullPage turns load-more off when those rows do
                            // not fill the screen.
                            adapter.disableLoadMoreIfNotFullPage();
                        }
                    }

                } else {
                    if (jsonObject == null) {
                        adapter.loadMoreFail();
                        // Undoes the increment from requestList so the next load-more asks for the
                        // same page again.
                        page -= 1;
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray == null || jsonArray.isEmpty()) {
                            adapter.loadMoreFail();
                            page -= 1;
                        } else {
                            total = jsonObject.getIntValue("total");
                            List<ChooseProduct> list = JSON.parseArray(jsonArray.toJSONString(), ChooseProduct.class);
                            adapter.addData(list);
                            // With total 25 and 20 rows shown, adding 5 gives 25 and ends
                            // load-more; at 24 it stays open.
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
                    page -= 1;
                }
            }

            @Override
            public void onFinish() {
                // Load-more never starts the refresh header, so only a refresh has to finish it
                // here.
                if (refresh) mRefreshLayout.finishRefresh();
            }
        });
        request.execute();
    }

    /**
     * 删除产品
     *
     * @param productId 产品 id
     * @param position  产品在列表中的位置
     */
    private void removeProduct(String productId, final int position) {
        String url = AppHelper.getApiUrl("/seller/api/seller/remove-selected");
        HttpParams params = new HttpParams();
        params.put("product_id", productId);
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                super.onStart(request);
                // onFinish hides this progress after both success and error.
                showProgress();
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), "删除成功");
                // The row is removed only after the server reports success, then the list is
                // reloaded so paging and total match the server again.
                adapter.remove(position);
                mRefreshLayout.autoRefresh();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // On failure the row stays in place and the list is not refreshed.
                AppHelper.showErrorMessage(response.body(), "删除失败");
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        });
        request.execute();
    }

}
