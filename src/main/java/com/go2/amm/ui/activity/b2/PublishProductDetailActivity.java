/*
 * Shows one published product, passed in the intent under "key_publish_product", as a header row
 * above a list of its per-platform publish records from the publish-details endpoint. initViews
 * reads the product first. initToolbar then builds and fills the header, and once the adapter is
 * bound showStoragePermissionDialog requests the records. Tapping tvDownProduct in a row toggles
 * that row's listing: publish_state "0" goes through putOnShelf and "1" through takeOffShelf, and
 * on success the local state flips and only that row is redrawn. The product field is read by
 * every step without a null check, so the intent must carry it.
 */
package com.go2.amm.ui.activity.b2;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.api.SellerApi;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.PublishPlatformInfo;
import com.go2.amm.entity.PublishProduct;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.tools.SpanUtils;
import com.go2.amm.ui.adapter.PublishProductDetailAdapter;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class PublishProductDetailActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Assigned by PublishProductDetailActivity_ViewBinding from the mRecyclerView id and set back
     * to null by its unbind.
     */
    @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;

    /**
     * Set once in initViews. Read by the header click, by the header fill and for the product_id
     * request parameter.
     */
    PublishProduct product;
    View headerView;
    /**
     * Found by id in the inflated header layout rather than bound by annotation, so the
     * ViewBinding class does not touch them.
     */
    TextView dateView, nameView, nowPriceView, platformCountView, oldPriceView, deleteTag, downTag, priceChangeTag, endStockTag, lookView;
    LinearLayout tagsLayout;
    ImageView productImage;

    /**
     * Created with the activity so it already exists when initToolbar adds the header. Its rows
     * are PublishPlatformInfo objects, as the cast in onItemChildClick assumes.
     */
    PublishProductDetailAdapter adapter = new PublishProductDetailAdapter();

    @Override
    public int getLayoutId() {
        // A plain list layout: the product summary lives in a header view added in code, not in
        // this layout.
        return R.layout.public_recycler_view;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must run before initToolbar and the request, which both dereference product.
        product = getIntent().getParcelableExtra("key_publish_product");

        setTopTitle("发布详情");
        // Adds the header to the adapter before the adapter is attached to the RecyclerView.
        initToolbar();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        adapter.setOnItemChildClickListener(this);
        adapter.bindToRecyclerView(mRecyclerView);

        // Runs after bindToRecyclerView, so setNewData in the callback updates a list that is
        // already on screen.
        showStoragePermissionDialog();
    }

    private void initToolbar() {
        View view = LayoutInflater.from(this).inflate(R.layout.header_publish_product_detail, null);

        headerView = ButterKnife.findById(view, R.id.rl_header);
        dateView = ButterKnife.findById(view, R.id.tvDate);
        productImage = ButterKnife.findById(view, R.id.ivImage);
        nameView = ButterKnife.findById(view, R.id.tvName);
        nowPriceView = ButterKnife.findById(view, R.id.tvNowPrice);
        platformCountView = ButterKnife.findById(view, R.id.tvPlatformCount);
        oldPriceView = ButterKnife.findById(view, R.id.tvOldPrice);
        deleteTag = ButterKnife.findById(view, R.id.tvDelete);
        downTag = ButterKnife.findById(view, R.id.tvDown);
        priceChangeTag = ButterKnife.findById(view, R.id.tvPriceStatus);
        endStockTag = ButterKnife.findById(view, R.id.tvProductStatus);
        lookView = ButterKnife.findById(view, R.id.tvLook);
        tagsLayout = ButterKnife.findById(view, R.id.llTags);

        // A product_state of "-1" only shows a toast. Any other value, null included, opens the
        // product by its id.
        headerView.setOnClickListener(v -> {
            if ("-1".equals(product.getProduct_state()))
                App.showToast(R.string.tip_product_deleted);
            else
                AppHelper.openProductDetail(getApplicationContext(), product.getProduct_id());
        });

        // Header fields are filled before the header is added, so the first layout already shows
        // product data.
        checkStoragePermission();
        adapter.addHeaderView(view);
    }

    /**
     * Fills the header from product alone, with no network call: image, creation time, name,
     * prices, platform count and status tags.
     */
    private void checkStoragePermission() {
        GlideImageLoader.loadDrawable(this, product.getIndexImage(), productImage);
        dateView.setText(product.getCreate_time());
        // Title and article number joined by "&", e.g. title "Coat" and number "A12" give
        // "Coat&A12".
        nameView.setText(String.format("%s&%s", product.getTitle(), product.getArticleNumber()));
        nowPriceView.setText(String.format("￥%s", Utils.saveDecimals(2, product.getNowPrice())));
        // platform_count is inserted with %s, so a null count would print as the text null.
        platformCountView.setText(String.format("已发布到 %s个渠道", product.getPlatform_count()));

        // old price is shown struck through when it differs from the current price
        if (product.getOldPrice() != -1 && product.getNowPrice() != product.getOldPrice())
            oldPriceView.setText(new SpanUtils().append(String.format("￥%s", Utils.saveDecimals(2, product.getOldPrice()))).setStrikethrough().create());

        // Null or empty tags hide the row with INVISIBLE, which keeps its space, and return before
        // the four tag views are touched.
        List<String> tags = product.getTags();
        if (tags == null || tags.isEmpty()) {
            tagsLayout.setVisibility(View.INVISIBLE);
            return;
        }

        // All four tag views are hidden first, so only tags present in this product show. Unknown
        // strings match no branch and are ignored, and a repeated tag just sets the same view
        // again.
        tagsLayout.setVisibility(View.VISIBLE);
        deleteTag.setVisibility(View.GONE);
        downTag.setVisibility(View.GONE);
        priceChangeTag.setVisibility(View.GONE);
        endStockTag.setVisibility(View.GONE);
        for (String tag : tags) {
            if ("货源已删除".equals(tag)) {
                deleteTag.setVisibility(View.VISIBLE);
                deleteTag.setText(tag);
            } else if ("货源已下架".equals(tag)) {
                downTag.setVisibility(View.VISIBLE);
                downTag.setText(tag);
            } else if ("价格变动".equals(tag)) {
                priceChangeTag.setVisibility(View.VISIBLE);
                priceChangeTag.setText(tag);
            } else if ("货源尾货".equals(tag)) {
                endStockTag.setVisibility(View.VISIBLE);
                endStockTag.setText(tag);
            }
        }
    }

    private void showStoragePermissionDialog() {
        // Loads the per-platform publish records for this product. Only the product_id parameter
        // is sent.
        String url = AppHelper.getApiUrl("/seller/api/seller/publish-details");
        HttpParams params = new HttpParams();
        params.put("product_id", product.getProduct_id());

        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                // The cached body goes through the same onSuccess path, so a cached list appears
                // first and the network result then replaces it through setNewData.
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // Assumes a non-null body. A missing "data" object or an empty "publish" array
                // returns early and leaves the list as it was.
                JSONObject jo = response.body().getJSONObject("data");
                if (jo == null)
                    return;

                JSONArray list = jo.getJSONArray("publish");
                if (list == null || list.size() == 0)
                    return;

                // The array is serialized back to a JSON string and parsed into
                // PublishPlatformInfo objects.
                List<PublishPlatformInfo> infos = JSON.parseArray(list.toJSONString(), PublishPlatformInfo.class);
                adapter.setNewData(infos);
                adapter.disableLoadMoreIfNotFullPage();
            }

            // Failures leave the list unchanged and show no message.
            @Override
            public void onError(Response<JSONObject> response) {

            }

            @Override
            public void onFinish() {
            }
        });
        request.execute();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is looked up on this.adapter, the field, rather than on the callback's adapter
        // parameter.
        PublishPlatformInfo platformInfo = (PublishPlatformInfo) this.adapter.getItem(position);

        if (view.getId() == R.id.tvDownProduct) {
            // Any publish_state other than "0" or "1" makes the tap do nothing.
            if ("0".equals(platformInfo.getPublish_state()))
                putOnShelf(platformInfo);
            else if ("1".equals(platformInfo.getPublish_state()))
                takeOffShelf(platformInfo);
        }
    }

    /**
     * Sends the platform name, platform user id and third-party product id to
     * SellerApi.publishOnsale. The progress indicator opens in onStart and closes in onFinish,
     * which follows both success and error.
     */
    private void putOnShelf(PublishPlatformInfo platformInfo) {
        new SellerApi().publishOnsale(this, platformInfo.getPlat_form_name(), platformInfo.getPlat_form_user_id(), platformInfo.getThird_product_id(), new JSONCallBack() {

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                super.onStart(request);
                showProgress();
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), "商品上架成功");
                // State is flipped locally to "1" with no reload, so the next tap on this row
                // takes it off the shelf.
                platformInfo.setPublish_state("1");
                // The data index is shifted by the header count to get the adapter position, e.g.
                // index 2 with one header becomes position 3. If the row is no longer in the data,
                // the whole list is redrawn instead.
                int position = adapter.getData().indexOf(platformInfo);
                if (position >= 0)
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                else
                    adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                // On failure publish_state is not changed, so the row keeps its old state.
                AppHelper.showErrorMessage(response.body(), "商品上架失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    /**
     * Mirrors putOnShelf through SellerApi.publishShelf with the same three identifiers, and flips
     * a successful row from "1" to "0".
     */
    private void takeOffShelf(PublishPlatformInfo platformInfo) {
        new SellerApi().publishShelf(this, platformInfo.getPlat_form_name(), platformInfo.getPlat_form_user_id(), platformInfo.getThird_product_id(), new JSONCallBack() {

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                super.onStart(request);
                showProgress();
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), "商品下架成功");
                platformInfo.setPublish_state("0");
                // Same header offset as in putOnShelf: a row at data index 0 with one header is
                // redrawn at position 1.
                int position = adapter.getData().indexOf(platformInfo);
                if (position >= 0)
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                else
                    adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                AppHelper.showErrorMessage(response.body(), "商品下架失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }
}
