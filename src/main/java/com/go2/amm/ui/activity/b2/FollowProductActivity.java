/*
 * Shows the products the user follows as a paged list under two pinned headers, one for products
 * followed this month and one for those followed earlier, fetched from the seller collection
 * endpoint with collect_type 2. Pull-to-refresh and load-more both go through loadProducts, which
 * moves the inherited page counter and then either rebuilds or appends rows. The total from each
 * response, compared with productCount, decides when paging stops. Row clicks open the product,
 * cancel the follow (which triggers a reload), or add the product to a purchase order.
 */
package com.go2.amm.ui.activity.b2;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.api.SellerApi;
import com.go2.amm.entity.FollowProduct;
import com.go2.amm.entity.comm.PinnedHeaderEntity;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.adapter.FollowProductAdapter;
import com.go2.amm.ui.base.BaseListActivity;
import com.go2.amm.ui.widgets.decoration.pinned.PinnedHeaderItemDecoration;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的商品
 */

public class FollowProductActivity extends BaseListActivity {

    @BindView(R.id.mRefreshLayout)
    RefreshLayout      mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView       mRecyclerView;
    /**
     * Rows are PinnedHeaderEntity values: type 1 carries a header marker string and a title, and
     * type 2 wraps a FollowProduct. The adapter is created with the activity, so it already exists
     * when initViews binds it.
     */
    FollowProductAdapter adapter = new FollowProductAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.public_refresh_recyclerview_new;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("关注的商品");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The 1 passed to the builder is the same item type the list uses for header rows.
        PinnedHeaderItemDecoration.Builder builder=new PinnedHeaderItemDecoration.Builder(1);
        builder.setDividerId(R.drawable.divider).enableDivider(true);
        mRecyclerView.addItemDecoration(builder.create());


        adapter.bindToRecyclerView(mRecyclerView);
        mRefreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemChildClickListener(this);

        // autoRefresh comes after the listeners are attached, so the first load reaches onRefresh
        // and loadProducts(true).
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);

        // A refresh resets page to 1 and replaces every row, including the headers.
        loadProducts(true);

    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();

        // total comes from the last response. Once the product rows reach it, no further request is made.
        if (productCount() >= total) {
            // Headers are left out of the count. For example, 20 product rows plus 2 headers
            // against a total of 20 ends paging here without a request.
            adapter.loadMoreEnd();
        }else {
            loadProducts(false);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);

        // position is an adapter position, so it can point at a header row as well as a product
        // row; header rows are skipped below.
        PinnedHeaderEntity pinnedHeaderEntity= (PinnedHeaderEntity) this.adapter.getItem(position);
        // 1 为标题项
        if(1!=pinnedHeaderEntity.getItemType()) {
            final FollowProduct item = (FollowProduct) pinnedHeaderEntity.getData();

            if (view.getId() == R.id.rl_content) {
                //查看产品
                if ("-1".equals(item.getState())) {
                    // A state of "-1" marks the product as deleted, so a toast is shown instead of
                    // the detail page.
                    App.showToast(R.string.tip_product_deleted);
                } else {
                    AppHelper.openProductDetail(getApplication(), item.getProduct_id());
                }

            } else if (view.getId() == R.id.tvCancelFollow) {
                //取消关注
                cancelFollow(item.getProduct_id(), position);

            } else if (view.getId() == R.id.tvAdd) {
                //添加采购单
                new SellerApi().addToPurchaseOrder(item.getProduct_id(), new HttpCallBack() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only the progress indicator is tied to this request: onResult hides it
                        // whatever the outcome, and cr is not inspected.
                        showProgress();
                    }

                    @Override
                    public void onResult(Result cr) {
                        hideProgress();
                    }
                });
            }

        }
    }

    /**
     * Posts product_id to the cancel endpoint with auto-login. On success, the row at position is
     * removed at once and a full refresh follows, which rebuilds the headers and resets page and
     * total. On failure the list stays as it is, and the body and a default text go to
     * AppHelper.showErrorMessage.
     */
    private void cancelFollow(String product_id, final int position) {
        String url = AppHelper.getApiUrl("/seller/api/seller/cancel-product-collection");

        HttpParams params = new HttpParams();
        params.put("product_id", product_id);
        HttpRequest httpRequest = new HttpRequest(this, url, params);
        httpRequest.setAutoLogin(true);

        httpRequest.setCallback(new JSONCallBack() {

            @Override
            public void onSuccess(Response<JSONObject> response) {
                App.showToast("取消产品关注成功");
                // Removing the row shows the change immediately; autoRefresh then reloads page 1
                // so the headers and total match the server again.
                adapter.remove(position);
                mRefreshLayout.autoRefresh();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), "取消产品关注失败");

            }
        });

        httpRequest.execute();
    }

    /**
     * Counts rows whose item type is not 1, which are the product rows. For example, header,
     * product, product, header, product gives 3. It walks the whole list on each load-more
     * request.
     */
    private int productCount() {
        int count = 0;
        for (PinnedHeaderEntity entity : adapter.getData()) {
            if (entity.getItemType() != 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * With refresh true, loading starts at page 1 and replaces the rows; with false, it moves to
     * the next page and appends. page is advanced before the request and stepped back on every
     * failure path, so a retry asks for the same page. For example, after page 2 loads, a
     * load-more sets page 3; if that fails, page returns to 2 and the next attempt requests 3
     * again.
     */
    private void loadProducts(final boolean refresh) {
        if (refresh) {
            page = 1;
        }else {
            page++;
        }

        String url = AppHelper.getApiUrl("/seller/api/seller/collection");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        //关注的商品
        params.put("collect_type", 2);
        HttpRequest httpRequest = new HttpRequest(this, url, params);
        httpRequest.setAutoLogin(true);

        httpRequest.setCallback(new JSONCallBack() {

            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                // Only a refresh renders cached data, through the same onSuccess path. For a
                // load-more, rendering the cache and then the network reply would each append the
                // page.
                super.onCacheSuccess(response);
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // Expected shape: body.data holds total and a nested data object with in_1month
                // and out_1month arrays. A missing outer or inner data object clears the list on
                // refresh and counts as a failure on load-more.
                JSONObject jsonObject = response.body().getJSONObject("data");
                if (refresh) {
                    if (null == jsonObject ) {
                        adapter.setNewData(null);

                    } else {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data == null) {
                            adapter.setNewData(null);
                        }else {
                            // total is kept for the load-more checks, which compare it with the
                            // number of product rows.
                            total = jsonObject.getIntValue("total");
                            JSONArray array = data.getJSONArray("in_1month");
                            List<PinnedHeaderEntity> itemList =new ArrayList<>();
                            // Each section header is added only when its array has items, so the
                            // first page can hold zero, one or two headers.
                            if (null != array && array.size() > 0) {
                                itemList.add(new PinnedHeaderEntity("in1month_header",1,"本月关注"));
                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    FollowProduct model = JSON.parseObject(obj.toJSONString(), FollowProduct.class);
                                    PinnedHeaderEntity p=new PinnedHeaderEntity(model,2,null);
                                    itemList.add(p);
                                }
                            }
                            JSONArray out_array = data.getJSONArray("out_1month");
                            if (null != out_array && out_array.size() > 0) {
                                itemList.add(new PinnedHeaderEntity("out_1month_header",1,"一个月以前关注"));
                                for (int i = 0; i < out_array.size(); i++) {
                                    JSONObject obj = out_array.getJSONObject(i);
                                    FollowProduct model = JSON.parseObject(obj.toJSONString(), FollowProduct.class);
                                    PinnedHeaderEntity p=new PinnedHeaderEntity(model,2,null);
                                    itemList.add(p);
                                }
                            }

                            adapter.setNewData(itemList);
                            // After the data is replaced, load-more is turned off if this first
                            // page does not fill the list.
                            adapter.disableLoadMoreIfNotFullPage();
                        }


                    }
                } else {

                    if (null == jsonObject) {
                        adapter.loadMoreFail();

                        // Rolling page back makes the next load-more ask for the same page again.
                        page--;
                    } else {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data == null) {
                            adapter.loadMoreFail();

                            page--;
                        }else {
                            total = jsonObject.getIntValue("total");
                            // On load-more, in_1month items are appended directly, with no header
                            // lookup, unlike the out_1month block below.
                            JSONArray array = data.getJSONArray("in_1month");
                            //加载更多
                            if (null != array && array.size() > 0) {
                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    FollowProduct model = JSON.parseObject(obj.toJSONString(), FollowProduct.class);
                                    PinnedHeaderEntity p=new PinnedHeaderEntity(model,2,null);
                                    adapter.addData(p);
                                }
                            }
                            JSONArray out_array = data.getJSONArray("out_1month");
                            if (null != out_array && out_array.size() > 0) {

                                List<PinnedHeaderEntity> itemList =new ArrayList<>();

                                // Existing header rows are searched for the out_1month marker in
                                // their data, so a later page does not add a second
                                // earlier-followed header.
                                boolean isHasheader =false;
                                for(PinnedHeaderEntity entity:adapter.getData()){
                                    if(entity.getItemType()== 1){
                                    if("out_1month_header".equals(entity.getData())){
                                        isHasheader =true;
                                        break;
                                    }
                                    }
                                }
                                if(!isHasheader) {
                                    itemList.add(new PinnedHeaderEntity("out_1month_header",1,"一个月以前关注"));
                                }
                                for (int i = 0; i < out_array.size(); i++) {
                                    JSONObject obj = out_array.getJSONObject(i);
                                    FollowProduct model = JSON.parseObject(obj.toJSONString(), FollowProduct.class);
                                    PinnedHeaderEntity p=new PinnedHeaderEntity(model,2,null);
                                    itemList.add(p);
                                }
                                // out_1month items go in as one batch, after any in_1month rows
                                // already appended above.
                                adapter.addData(itemList);
                                //减去2个标题项
                                if(adapter.getData().size()-2>=total){
                                    // For example, 22 rows, two of them headers, against a total
                                    // of 20 gives 22-2=20 >= 20, so paging ends.
                                    adapter.loadMoreEnd(false);
                                }
                                else {
                                    adapter.loadMoreComplete();
                                }
                            } else if (null != array && array.size() > 0) {
                                // When only in_1month items arrived, the exact product count from
                                // productCount is compared instead.
                                if (productCount() >= total) {
                                    adapter.loadMoreEnd(false);
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                // A page with neither array filled is treated like a failed
                                // request.
                                adapter.loadMoreFail();

                                page--;
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                if (refresh) {
                    // A failed refresh empties the list; a failed load-more marks the footer as
                    // failed and restores page.
                    adapter.setNewData(null);
                } else {
                    adapter.loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                if (refresh) {
                    // Only the refresh animation is stopped here; the load-more footer is settled
                    // in onSuccess and onError.
                    mRefreshLayout.finishRefresh();
                }
            }
        });

        httpRequest.execute();
    }
}
