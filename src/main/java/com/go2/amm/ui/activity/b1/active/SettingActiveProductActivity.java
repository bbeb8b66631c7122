/*
 * Fetches the activity detail to fill the title, the date range and any product already entered.
 * The user can pick another product through CommonActivity1B hosting ActiveProductListFragment,
 * then submit the join request. productId is the shared state: loadDetail's first product or the
 * picker's result sets it, and the confirm button refuses to submit while it is null. On success
 * the screen returns RESULT_OK with the id and the isJoined value read from the detail.
 */
package com.go2.amm.ui.activity.b1.active;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.ActiveDetail;
import com.go2.amm.entity.ActiveProduct;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b1.CommonActivity1B;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.fragment.b1.active.ActiveProductListFragment;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 活动报名：选择一款产品（ActiveProductListFragment）报名key_active_id的活动，
 * 成功后带回活动id和报名前的is_joined
 */
public class SettingActiveProductActivity extends BaseActivity {

    @BindView(R.id.tvActiveTitle)
    TextView tvActiveTitle;
    @BindView(R.id.tvActiveTime)
    TextView tvActiveTime;
    @BindView(R.id.ivProduct)
    ImageView ivProduct;
    @BindView(R.id.tvProduct)
    TextView tvProduct;

    /**
     * String id from key_active_id. It is sent as special_id in both the detail and join requests,
     * and forwarded to the picker.
     */
    String activeId;
    /**
     * Whether the user had already signed up before this screen, as the detail reports it.
     */
    String isJoined;
    /**
     * Id of the product shown in ivProduct. It stays null until the detail or the picker supplies
     * one; whichever arrives last wins.
     */
    String productId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_active_product;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("活动报名");
        activeId = getIntent().getStringExtra("key_active_id");
        // The add icon is a placeholder until showProduct loads a real product image.
        ivProduct.setImageResource(R.drawable.ic_add);
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        // The detail request starts here. Its callback fills the header and may preselect a
        // product.
        loadDetail();
    }

    private void loadDetail() {
        String url = AppHelper.getApiUrl("/api/special/detail");
        HttpParams params = new HttpParams();
        params.put("special_id", activeId);
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject data = response.body().getJSONObject("data");
                // A response without a data object leaves the placeholder in place and isJoined
                // null.
                if (data == null) {
                    return;
                }
                ActiveDetail detail = data.toJavaObject(ActiveDetail.class);
                isJoined = detail.getIs_joined();
                tvActiveTitle.setText(detail.getTitle());
                // Start and end times are shown as the server returns them, joined by 至, with no
                // reformatting.
                tvActiveTime.setText(String.format("%s至%s", detail.getStart_time(), detail.getEnd_time()));
                // A user who signed up already sees the product entered before.
                if (detail.getProducts() != null && !detail.getProducts().isEmpty()) {
                    ActiveDetail.ProductsProduct product = detail.getProducts().get(0);
                    showProduct(product.getProduct_id(), product.getIndex_image(), product.getArticle_number(), product.getPrice());
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), "获取活动详情失败");
            }
        });
        request.execute();
    }

    /**
     * Shared by the detail callback and the picker result. It records the id to submit, loads the
     * image, and shows the article number with the price passed through Utils.saveDecimals with 2.
     */
    private void showProduct(String id, String image, String articleNumber, float price) {
        productId = id;
        GlideImageLoader.loadDrawable(this, image, ivProduct);
        tvProduct.setText(String.format("货号: %s ￥%s", articleNumber, Utils.saveDecimals(2, price)));
    }

    @OnClick(R.id.ivProduct)
    public void chooseProduct() {
        // The picker reads the activity id from its host's intent and returns the chosen product.
        Intent intent = new Intent(this, CommonActivity1B.class);
        intent.putExtra("key_fragment_class", ActiveProductListFragment.class.getName());
        intent.putExtra("key_active_id", activeId);
        // Request code 1 is the only code that onActivityResult accepts.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the current product unchanged.
        if (RESULT_OK == resultCode && 1 == requestCode) {
            ActiveProduct product = data.getParcelableExtra("key_active_product_info");
            // The picker returns a numeric id, so it is stored as a string; that way both sources
            // fill productId the same way.
            showProduct(String.valueOf(product.getId()), product.getIndex_image(), product.getArticle_number(), product.getPrice());
        }
    }

    @OnClick(R.id.tvConfirm)
    public void btnConfirm() {
        // Local checks run before any request. With no product, and then with no network, each
        // shows a toast and returns without sending anything.
        if (productId == null) {
            App.showToast("请选择活动产品");
            return;
        }
        if (!Utils.hasNetwork(this)) {
            App.showToast(R.string.tip_no_network);
            return;
        }

        String url = AppHelper.getApiUrl("/api/special/join");
        HttpParams params = new HttpParams();
        params.put("special_id", activeId);
        params.put("product_id", productId);
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                super.onStart(request);
                // showProgress here pairs with hideProgress in onFinish, which runs after either
                // success or error.
                showProgress();
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // Success is reported through the same AppHelper call used for errors, passed the
                // success text.
                AppHelper.showErrorMessage(response.body(), "报名成功");
                Intent intent = new Intent();
                // The caller gets the id converted by Utils.tryParse with 0 as its second
                // argument. is_joined is the detail's value, which this request does not change.
                intent.putExtra("id", Utils.tryParse(activeId, 0));
                intent.putExtra("is_joined", isJoined);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // On error the screen stays open with the chosen product, so confirm can be
                // pressed again.
                AppHelper.showErrorMessage(response.body(), "报名失败");
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        });
        request.execute();
    }
}
