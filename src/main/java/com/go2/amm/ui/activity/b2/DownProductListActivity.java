/*
 * Shows the seller's downloaded-product log as a paged, pull-to-refresh list with a right-side
 * filter drawer, and lets each row be added to a purchase order, deleted after confirmation, or
 * opened as a product detail. Both refresh and load-more go through requestProducts, which sends
 * keyword, date and state with the inherited page and pageSize, and writes back page and total. An
 * EventBus event tagged tag_down_product_filter sets the filter values, closes the drawer and
 * starts a refresh. A successful delete also ends in a refresh, so the list is fetched again from
 * page 1.
 */
package com.go2.amm.ui.activity.b2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.animation.FadeExit.FadeExit;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.roundview.RoundTextView;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.api.SellerApi;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.DownloadProduct;
import com.go2.amm.event.EventObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseListActivity;
import com.go2.amm.ui.fragment.b2.DownloadProductFilterFragment;
import com.go2.amm.ui.widgets.app.PriceTextView;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownProductListActivity extends BaseListActivity {

    @BindView(R.id.mDrawerLayout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Filter values sent with every list request; they are null until the first filter event,
     * which then sets to null any key its map lacks.
     */
    String keyword;
    String date;
    String state;

    BaseQuickAdapter<DownloadProduct, BaseViewHolder> productAdapter = new BaseQuickAdapter<DownloadProduct, BaseViewHolder>(R.layout.item_download_product) {
        @Override
        protected void convert(BaseViewHolder helper, DownloadProduct item) {
            ImageView ivHead = helper.getView(R.id.ivHead);
            GlideImageLoader.loadDrawable(DownProductListActivity.this, item.getIndex_image(), ivHead);
            helper.setText(R.id.tvName,item.getShowName());
            helper.setText(R.id.tvTime,item.getCreate_time());

            PriceTextView tvPrice= helper.getView(R.id.tvPrice);
            tvPrice.setPrice(item.getPrice());

            // Both flags start false and are set by the branches below; the add button is shown
            // only when the state is neither "-1" nor "0" and is_leftover is not "1". For example,
            // state "1" with is_leftover "0" shows the button, while state "0" hides it.
            boolean available=false,notLeftover=false;

            RoundTextView tvStatus= helper.getView(R.id.tvStatus);
            //已删除或已下架
            if("-1".equals(item.getState())){
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("已删除");
            }else if("0".equals(item.getState())){
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("已下架");
            }else{
                available=true;
                tvStatus.setVisibility(View.GONE);
            }

            //清货
            if("1".equals(item.getIs_leftover())){
                // setGone's flag means visible: true shows the view and false hides it with GONE,
                // so the leftover tag appears only when is_leftover is "1".
                helper.setGone(R.id.tvLeftover,true);
            }else{
                helper.setGone(R.id.tvLeftover,false);
                notLeftover=true;
            }

            if(available&&notLeftover){
                helper.setGone(R.id.tvAdd,true);
            }else{
                helper.setGone(R.id.tvAdd,false);
            }
            // These ids must match the cases in the child-click switch in initData, or the
            // taps are ignored.
            helper.addOnClickListener(R.id.rl_content);
            helper.addOnClickListener(R.id.tvDelete);
            helper.addOnClickListener(R.id.tvAdd);
        }
    };

    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle(R.string.download_goods);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        productAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_product;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.public_single_menu,menu);
        MenuItem menuItem = menu.findItem(R.id.menuItem);
        menuItem.setTitle("筛选");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The single menu item toggles the drawer; before opening, the filter fragment is put in
        // place, and the drawer listener set in initData calls showFilterFragment again, which
        // then only shows the existing instance.
        if(item.getItemId()==R.id.menuItem){
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                showFilterFragment();
                mDrawerLayout.openDrawer(Gravity.RIGHT);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示筛选fragment
     */
    private void showFilterFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The class name doubles as the tag, so the fragment is created once and later calls reuse
        // that same instance.
        Fragment filterFragment = fm.findFragmentByTag(DownloadProductFilterFragment.class.getName());
        if(filterFragment ==null){
            ft.replace(R.id.flFilter,new DownloadProductFilterFragment(), DownloadProductFilterFragment.class.getName());
        }else{
            ft.show(filterFragment);
        }
        // Committing synchronously makes the fragment findable by tag at once, so a second call
        // during the same opening (menu plus drawer listener) takes the show branch instead of
        // replacing it again; allowing state loss lets the commit run even after state is saved.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        // Starts the first load through the refresh listener, which calls requestProducts(true)
        // for page 1.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void initData() {
        // Opening the drawer by swiping does not go through the menu, so this listener also puts
        // the filter fragment in place.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener(){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                showFilterFragment();
            }
        });
        bindEmptyView(productAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestProducts(true);
            }
        });
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // total is the count reported by the last non-empty page; with total 25 and 20
                // rows loaded the next page is requested, while 25 loaded rows end paging without
                // a request.
                if (productAdapter.getData().size() >= total) {
                    productAdapter.loadMoreEnd();
                } else {
                    requestProducts(false);
                }
            }
        }, mRecyclerView);
        productAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                // position is taken at click time and passed on to confirmDelete, which later
                // removes the row at that position.
                final DownloadProduct downloadProduct= productAdapter.getItem(position);
                switch (view.getId()){
                    case R.id.tvAdd:
                        final SellerApi api=new SellerApi(DownProductListActivity.this);
                        // Progress is hidden on any result; this handler neither checks the result
                        // nor changes the list.
                        api.addToPurchaseOrder(downloadProduct.getProduct_id(), new HttpCallBack() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                showProgress();
                            }

                            @Override
                            public void onResult(Result result) {
                                hideProgress();
                            }
                        });
                        break;
                    case R.id.tvDelete:
                        confirmDelete(downloadProduct.getId(),position);
                        break;
                    case R.id.rl_content:
                        // Rows with state "-1" only show a toast; any other state opens the
                        // product detail by product id, using the application context.
                        if("-1".equals(downloadProduct.getState())){
                            App.showToast(R.string.tip_product_deleted);
                        }else{
                            AppHelper.openProductDetail(getApplication(),downloadProduct.getProduct_id());
                        }
                        break;
                }

            }
        });
    }

    /**
     * Asks for confirmation in a two-button dialog; the first button only closes it, the second
     * closes it and then calls deleteProduct with the log entry id and row position.
     */
    private void confirmDelete(final String id, final int position) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content("是否确定要删除下载的商品?")
                .style(1)
                .isTitleShow(false)
                .btnTextColor(getResources().getColor(R.color.blue_2b),getResources().getColor(R.color.blue_2b))
                .showAnim(new FadeEnter())
                .dismissAnim(new FadeExit());

        dialog.setOnBtnClickL(
                () -> dialog.dismiss(),
                () -> {
                    dialog.dismiss();
                    deleteProduct(id,position);
                });
        dialog.show();
    }

    /**
     * Sends the log entry id to the remove endpoint with auto-login; progress is shown here and
     * hidden in onFinish, whether the request succeeds or fails.
     */
    private void deleteProduct(String id,final int position) {
        showProgress();
        String url = AppHelper.getApiUrl("/seller/api/seller/remove-download-log");
        HttpParams params = new HttpParams();
        params.put("id",id);
        HttpRequest httpRequest = new HttpRequest(this, url, params);
        httpRequest.setAutoLogin(true);
        httpRequest.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                AppHelper.showErrorMessage(null,"删除成功");
                // The row is removed locally by the position captured at click time, then the
                // list is reloaded so paging and total match the server again.
                productAdapter.remove(position);
                mRefreshLayout.autoRefresh();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // On failure the list is left unchanged.
                AppHelper.showErrorMessage(null,"删除失败");
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        });
        httpRequest.execute();
    }

    /**
     * Runs on the main thread for every posted EventObject, but only the tag_down_product_filter
     * action is handled. Each of keyword, date and state is replaced, so a key missing from the
     * map clears that filter; the drawer then closes and the auto-refresh reloads page 1 with the
     * new values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void filter(EventObject event){
        if("tag_down_product_filter".equals(event.getAction())){
            this.keyword= event.getMap().get("keyword")==null?null:(String)event.getMap().get("keyword");
            this.date= event.getMap().get("date")==null?null:(String)event.getMap().get("date");
            this.state= event.getMap().get("state")==null?null:(String)event.getMap().get("state");
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            mRefreshLayout.autoRefresh();
        }
    }


    /**
     * Loads one page: a refresh resets page to 1, while load-more increments it first and every
     * load-more failure path decrements it again, so the next attempt asks for the same page. For
     * example, page 2 becomes 3, and if the response has no rows, page goes back to 2.
     */
    private void requestProducts(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }

        String url = AppHelper.getApiUrl("/seller/api/seller/downloads");
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        httpParams.put("keyword", keyword);
        httpParams.put("date", date);
        httpParams.put("state", state);
        HttpRequest httpRequest = new HttpRequest(this, url, httpParams);
        httpRequest.setAutoLogin(true);
        httpRequest.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // The response nests the list: body.data holds total and an inner data array.
                JSONObject jsonObject = response.body().getJSONObject("data");
                if (refresh) {
                    if (jsonObject == null) {
                        productAdapter.getData().clear();
                        productAdapter.notifyDataSetChanged();
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null && jsonArray.size()>0) {
                            // total is updated only when the page has rows; a missing or empty
                            // page clears the list but keeps the previous total.
                            total = jsonObject.getIntValue("total");
                            List<DownloadProduct> productList = JSON.parseArray(jsonArray.toJSONString(),DownloadProduct.class);
                            productAdapter.replaceData(productList);
                            // Turns off load-more when the first page's rows do not fill the list,
                            // so a short result does not trigger a next-page request.
                            productAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            productAdapter.getData().clear();
                            productAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (jsonObject == null) {
                        productAdapter.loadMoreFail();
                        page--;
                    } else {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null && jsonArray.size()>0) {
                            total = jsonObject.getIntValue("total");
                            List<DownloadProduct> productList = JSON.parseArray(jsonArray.toJSONString(),DownloadProduct.class);
                            productAdapter.addData(productList);
                            // After appending, reaching total ends paging: with total 25, adding 5
                            // rows to 20 calls loadMoreEnd, while 20 of 45 completes and allows
                            // the next request.
                            if (productAdapter.getData().size() >= total) {
                                productAdapter.loadMoreEnd(false);
                            } else {
                                productAdapter.loadMoreComplete();
                            }
                        } else {
                            productAdapter.loadMoreFail();
                            page--;
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                if (refresh) {
                    // A failed refresh empties the list; page stays at 1 and total keeps its
                    // previous value.
                    productAdapter.setNewData(null);
                } else {
                    productAdapter.loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Only a refresh stops the pull-to-refresh indicator; the load-more state is ended
                // in the branches above.
                if (refresh) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        httpRequest.execute();
    }
}
