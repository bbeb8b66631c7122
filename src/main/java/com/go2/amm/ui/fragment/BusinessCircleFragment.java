/*
 * Shows a paged list of articles under an optional banner header, with search and chat buttons. A
 * pull-to-refresh, started once automatically in initListeners, loads the banner and the first
 * article page as two independent requests; the adapter's load-more callback then fetches later
 * pages until the list holds the server-reported total. The inherited page and total counters are
 * shared between the load-more listener and the loadArticles callbacks, and a failed later page
 * rolls page back so the next attempt asks for the same page. An EventBus subscription replaces an
 * article in place when another screen posts an updated copy.
 */
package com.go2.amm.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.Article;
import com.go2.amm.event.EventObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.BusinessCircleDetailActivity;
import com.go2.amm.ui.activity.FindProductMainActivity;
import com.go2.amm.ui.activity.b1.SearchThinkActivity;
import com.go2.amm.ui.activity.b1.merchant.SourceMerchantActivity;
import com.go2.amm.ui.adapter.BusinessCircleAdapter;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.amm.ui.fragment.b1.goodproduct.GoodProductFragment;
import com.go2.amm.ui.fragment.service.ServiceFragment;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商脉界
 */
public class BusinessCircleFragment extends BaseListFragment {

    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created in initViews; initData registers its listeners, so initViews must run first.
     */
    BusinessCircleAdapter articleAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_business_circle;
    }

    /**
     * lookNum only receives events while this fragment is registered with EventBus, which this
     * flag enables.
     */
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createSmallLinearDecoration());

        articleAdapter = new BusinessCircleAdapter(getActivity());
        // Binding attaches the adapter's load-more footer, header and empty view handling to this
        // RecyclerView.
        articleAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        super.initData();
        // Banner and first page are requested side by side; neither waits for the other.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadBanner();
            loadArticles(true);
        });
        articleAdapter.setOnLoadMoreListener(() -> {
            // When the adapter already holds total items, for example 30 of 30, load-more is ended
            // without sending a request.
            if (articleAdapter.getData().size() >= total) {
                articleAdapter.loadMoreEnd();
            } else {
                loadArticles(false);
            }
        }, mRecyclerView);
        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openDetail(position);
            }
        });
        // Only the image area's child click opens the detail; clicks on other child views fall
        // through the switch and do nothing.
        articleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.llImages:
                        openDetail(position);
                        break;
                }
            }
        });
        // The empty view appears whenever a refresh calls setNewData(null).
        bindEmptyView(articleAdapter);
    }

    private void openDetail(int index) {
        Article article = articleAdapter.getItem(index);
        String api = AppHelper.getApiUrl("/api/content/show");
        Bundle bundle = new Bundle();
        // For an article with id 42 the URL becomes the content-show endpoint followed by ?id=42;
        // the article itself is also passed along.
        bundle.putString("key_url", String.format("%s?id=%s", api, article.getId()));
        bundle.putParcelable("key_article", article);
        openActivityWithExtras(BusinessCircleDetailActivity.class, bundle);
    }

    @Override
    protected void initListeners() {
        // Fires the refresh listener set in initData, so this is the screen's first load and
        // relies on initData having run.
        mRefreshLayout.autoRefresh();
    }


    /**
     * Runs on the main thread because it changes adapter data. The posted article is matched with
     * indexOf, so Article.equals decides the match; an article not in the list gives -1 and is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lookNum(EventObject event) {
        if ("tag_refresh_look_num".equals(event.getAction())) {
            Article article = (Article) event.getObject();
            int index = articleAdapter.getData().indexOf(article);
            if (index >= 0) {
                articleAdapter.setData(index, article);
            }
        }
    }

    private void loadArticles(final boolean refresh) {
        // Refresh restarts at page 1 and load-more moves forward: after pages 1 and 2, load-more
        // asks for page 3, and on failure page drops back to 2.
        if (refresh) {
            page = 1;
        } else {
            page++;
        }

        String url = AppHelper.getApiUrl("/api/content/content");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);

        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(false);
        request.setCallback(new JSONCallBack() {

            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // A cached first page is shown at once on refresh; the later network success
                // clears the list before adding, so rows are not doubled. For load-more the cache
                // is ignored and only the network reply appends.
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject body = response.body();
                JSONObject data = body.getJSONObject("data");
                // A reply without a data object is treated like a failure: refresh empties the
                // list, load-more undoes its page increment.
                if (data == null) {
                    if (refresh) {
                        articleAdapter.setNewData(null);
                    } else {
                        page--;
                        articleAdapter.loadMoreFail();
                    }
                    return;
                }

                JSONArray array = data.getJSONArray("list");
                if (array != null && array.size() > 0) {
                    if (refresh) {
                        // Posted only when a refresh brings back at least one article.
                        EventBus.getDefault().post(new EventObject("tag_cancel_business_msg"));
                        // Clearing in place before addAll makes a refresh replace the list instead
                        // of extending it.
                        articleAdapter.getData().clear();
                    }

                    // Total is refreshed from every non-empty page and drives both end-of-list
                    // checks.
                    total = data.getIntValue("total");

                    String json = array.toJSONString();
                    List<Article> articles = JSON.parseArray(json, Article.class);
                    articleAdapter.getData().addAll(articles);
                    if (refresh) {
                        articleAdapter.notifyDataSetChanged();
                        // Turns off load-more when the first page does not fill the screen.
                        articleAdapter.disableLoadMoreIfNotFullPage();
                    } else {
                        // With total 25 and pageSize 10, page 3 brings the list to 25, so
                        // loadMoreEnd(false) shows the end state; below the total,
                        // loadMoreComplete reopens load-more.
                        if (articleAdapter.getData().size() >= total) {
                            articleAdapter.loadMoreEnd(false);
                        } else {
                            articleAdapter.loadMoreComplete();
                        }
                    }
                } else {
                    // An empty list on a later page counts as a failure, so the page counter is
                    // rolled back as well.
                    if (refresh) {
                        articleAdapter.setNewData(null);
                    } else {
                        page--;
                        articleAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                if (refresh) {
                    articleAdapter.setNewData(null);
                } else {
                    page--;
                    articleAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (refresh) {
                    // Only a refresh started the spinner; finishRefresh(0) stops it with no delay
                    // after either success or error.
                    mRefreshLayout.finishRefresh(0);
                }
            }
        });
        request.execute();
    }

    private void loadBanner() {
        String url = AppHelper.getApiUrl("/api/content/banner");
        HttpParams params = new HttpParams();
        params.put("type", "banner");
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(false);
        request.setCallback(new JSONCallBack() {

            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // Unlike articles, the cached banner is always applied; a later network success
                // builds a fresh banner that replaces it as the header.
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject body = response.body();
                JSONObject object = body.getJSONObject("data");
                // The header is built only when data.show is "1" and the banner array is
                // non-empty; otherwise any existing header is left as it is.
                if (object == null || !"1".equals(object.getString("show"))) {
                    return;
                }
                final JSONArray banners = object.getJSONArray("banner");
                if (banners == null || banners.size() < 1) {
                    return;
                }

                Banner banner = (Banner) LayoutInflater.from(getContextSafe()).inflate(R.layout.header_business_circle_banner, null);
                // Removing headers first keeps a single banner across repeated refreshes.
                articleAdapter.removeAllHeaderView();
                articleAdapter.addHeaderView(banner);
                // Keeps the banner visible while the list shows its empty view.
                articleAdapter.setHeaderAndEmpty(true);
                List<String> images = new ArrayList<>();
                for (int i = 0; i < banners.size(); i++) {
                    JSONObject bannerObject = banners.getJSONObject(i);
                    // Null entries are skipped, so they add no image.
                    if (bannerObject != null) {
                        images.add(bannerObject.getString("image"));
                    }
                }
                banner.setImages(images).setBannerStyle(1)
                        .setImageLoader(new ImageLoader() {
                            @Override
                            public void displayImage(Context context, Object path, ImageView imageView) {
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                // The placeholder drawable shows until the image has loaded.
                                GlideImageLoader.loadDrawable(getContextSafe(), (String) path, imageView, R.drawable.banner_place_holder);
                            }
                        }).setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        JSONObject object = banners.getJSONObject(position);
                        // Each banner's type field picks the target; a type not listed here does
                        // nothing on click.
                        String type = object.getString("type");
                        if ("search".equals(type)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("key_search_keyword",object.getString("keyword"));
                            bundle.putBoolean("key_is_show_back", true);
                            openActivityWithExtras(FindProductMainActivity.class, bundle);
                        } else if ("firsthand".equals(type)) {
                            // The find-product screen is reached through an event instead of being
                            // opened from here.
                            EventBus.getDefault().post(new EventObject("tag_open_find_product"));
                        } else if ("tide".equals(type)) {
                            AppHelper.startFragmentActivity(getContextSafe(), GoodProductFragment.class);
                        }else if("service".equals(type)){
                            Bundle bundle = new Bundle();
                            bundle.putString("key_current_tab",object.getString("key"));
                            AppHelper.startFragmentActivityWithBundle(getContextSafe(),ServiceFragment.class,bundle);
                        }else if("supplier".equals(type)){
                            openActivity(SourceMerchantActivity.class);
                        }else if ("url".equals(type)){
                            AppHelper.openWebPage(activity,object.getString("url"));
                        }
                    }
                }).start();
            }

            // Banner errors are ignored, so any banner already shown stays.
            @Override
            public void onError(Response<JSONObject> response) {
            }
        });
        request.execute();
    }

    /**
     * Wired to the search and chat views by the binding class below.
     */
    @OnClick({R.id.flSearch, R.id.flChat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flChat:  //聊天
                AppHelper.openConversationList(activity);
                break;
            case R.id.flSearch: //搜索
                openActivity(SearchThinkActivity.class);
                break;
        }
    }
}
