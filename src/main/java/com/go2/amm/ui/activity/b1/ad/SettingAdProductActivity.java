/*
 * Shows an ordered ad slot from the OrderAdFinish extra and lets the user replace the product it
 * displays. Picking goes through CommonActivity1B hosting AdProductListFragment. The returned
 * AdProduct is kept in product and drives the preview, the tvLook link and the request. Confirm
 * sends the ad's id and the product id to set-product; on success the updated OrderAdFinish is
 * posted on EventBus and the screen closes.
 */
package com.go2.amm.ui.activity.b1.ad;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperTextView;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.AdProduct;
import com.go2.amm.entity.OrderAdFinish;
import com.go2.amm.event.EventObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b1.CommonActivity1B;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.fragment.b1.ad.AdProductListFragment;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置广告产品（从已订购广告进入）：key_ad_info为OrderAdFinish，选好产品提交后发出tag_setting_ad_product
 */
public class SettingAdProductActivity extends BaseActivity {

    @BindView(R.id.tvAdTime)
    SuperTextView tvAdTime;
    @BindView(R.id.tvOrderTime)
    SuperTextView tvOrderTime;
    @BindView(R.id.tvAdLocation)
    SuperTextView tvAdLocation;
    @BindView(R.id.tvAdPrice)
    SuperTextView tvAdPrice;
    @BindView(R.id.tvProductId)
    TextView tvProductId;
    @BindView(R.id.tvProductPrice)
    TextView tvProductPrice;
    @BindView(R.id.tvProductPriceLab)
    TextView tvProductPriceLab;
    @BindView(R.id.tvLook)
    TextView tvLook;
    @BindView(R.id.iv_add)
    ImageView iv_add;

    /**
     * The slot passed in key_ad_info. It is read once in initViews, then updated and posted after
     * a successful request.
     */
    OrderAdFinish orderAdFinish;
    /**
     * Null until the picker returns. Confirm refuses to submit while it is null.
     */
    AdProduct product;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_ad_product;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("设置广告产品");
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // product is set in onActivityResult, the same place that makes tvLook visible.
                AppHelper.openProductDetail(SettingAdProductActivity.this, String.valueOf(product.getId()));
            }
        });

        orderAdFinish = getIntent().getParcelableExtra("key_ad_info");
        tvAdTime.setRightString(String.format("%s至%s", orderAdFinish.getMinDate(), orderAdFinish.getMaxDate()));
        tvOrderTime.setRightString(orderAdFinish.getOrderTime());
        // Ad code mm2_u selects the 用户中心 label. Any other code, including null, selects 一手货源, and
        // the target name follows after a space.
        tvAdLocation.setRightString(String.format("%s %s", "mm2_u".equals(orderAdFinish.getAdCode()) ? "用户中心" : "一手货源", orderAdFinish.getTargetName()));
        // The unit price is shown as given, prefixed with ￥, without the two-decimal rounding
        // applied to product prices.
        tvAdPrice.setRightString(String.format("￥%s", orderAdFinish.getUnitPrice()));
        // The slot shows its current product picture until another product is chosen.
        if (TextUtils.isEmpty(orderAdFinish.getIndex_image())) {
            iv_add.setImageResource(R.drawable.ic_add);
        } else {
            GlideImageLoader.loadDrawable(this, orderAdFinish.getIndex_image(), iv_add);
        }
    }

    @OnClick(R.id.iv_add)
    public void onClick(View v) {
        Intent intent = new Intent(this, CommonActivity1B.class);
        intent.putExtra("key_fragment_class", AdProductListFragment.class.getName());
        // Request code 1 matches the check in onActivityResult. Unlike the activity-product
        // picker, no id is passed to the list.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && 1 == requestCode) {
            // A new pick replaces any earlier one, and its image replaces the slot's current
            // picture.
            product = data.getParcelableExtra("key_ad_product_info");
            GlideImageLoader.loadDrawable(this, product.getIndex_image(), iv_add);
            tvProductId.setText(String.format("货号: %s", product.getArticle_number()));
            tvProductPriceLab.setVisibility(View.VISIBLE);
            // The product price goes through Utils.saveDecimals with 2 before display.
            tvProductPrice.setText(String.format("￥%s", Utils.saveDecimals(2, product.getPrice())));
            tvLook.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tvConfirm)
    public void btnSettingProduct() {
        // Local checks run first. With no product, and then with no network, each shows a toast
        // and returns before any request is built.
        if (product == null) {
            App.showToast("请选择广告产品");
            return;
        }
        if (!Utils.hasNetwork(this)) {
            App.showToast(R.string.tip_no_network);
            return;
        }

        String url = AppHelper.getApiUrl("/api/ad/set-product");
        HttpParams params = new HttpParams();
        // adId comes from the slot object and productId from the chosen product.
        params.put("adId", orderAdFinish.getId());
        params.put("productId", product.getId());
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                super.onStart(request);
                // Paired with hideProgress in onFinish, which runs after either success or error.
                showProgress();
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), "设置广告产品成功");
                // The ordered-ads list replaces its row with this one, which now shows the product.
                orderAdFinish.setIndex_image(product.getIndex_image());
                // Posted before finish. The event carries this same OrderAdFinish instance, with
                // its image already updated.
                EventBus.getDefault().post(new EventObject("tag_setting_ad_product").setObject(orderAdFinish));
                finish();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // On error the screen stays open with the chosen product, so confirm can be
                // retried.
                AppHelper.showErrorMessage(response.body(), "设置广告产品失败");
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        });
        request.execute();
    }
}
