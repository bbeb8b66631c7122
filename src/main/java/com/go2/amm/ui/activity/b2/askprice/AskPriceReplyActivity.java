/*
 * Shows one enquiry, passed as a JSON string in "key_enquiry_info", and lets the seller reply with
 * a price and a message. initViews parses the extra into the enquiry field. The dial and confirm
 * handlers both rely on that field and do nothing when it is null. Confirm checks that the price
 * and message are not blank, then posts them with the enquiry id, with a progress indicator shown
 * from request start to finish. The toolbar's single menu item contacts customer service.
 */
package com.go2.amm.ui.activity.b2.askprice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.tools.SpanUtils;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 询单回复
 */
public class AskPriceReplyActivity extends BaseActivity {


    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tv_expect_price)
    TextView tv_expect_price;
    @BindView(R.id.etInputPrice)
    EditText etInputPrice;
    @BindView(R.id.etDes)
    EditText etDes;

    JSONObject enquiry;


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The shared single-item menu is reused here, with its icon replaced by the phone
        // drawable.
        getMenuInflater().inflate(R.menu.public_single_menu, menu);
        menu.findItem(R.id.menuItem).setIcon(R.drawable.ic_call_custom_service_phone);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuItem) {
            AppHelper.callCustomerService(this);
            // Returning true consumes the selection so the base class does not handle it too.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_inquiry;
    }

    @Override
    protected void initViews(Bundle saveInstanceState) {
        setTopTitle("询单回复");

        String strEnquiry = getIntent().getStringExtra("key_enquiry_info");
        // With no extra, enquiry stays null and the view fields keep their layout defaults.
        if (!TextUtils.isEmpty(strEnquiry)) {
            enquiry = JSON.parseObject(strEnquiry);
            if (enquiry != null) {

                GlideImageLoader.loadDrawable(AskPriceReplyActivity.this, enquiry.getString("img"), ivImage);
                tvDate.setText(enquiry.getString("created_time"));
                tvState.setText(("0".equals(enquiry.getString("enquiry_state")) ? "未完成" : "已完成"));
                // getIntValue yields 0 when "quantity" is missing, so the count is always numeric.
                tvNumber.setText(new SpanUtils().append("采购数量").append("数量" + "  ").setForegroundColor(0).append(String.valueOf(enquiry.getIntValue("quantity"))).setForegroundColor(getResources().getColor(R.color.importance_txt_color)).create());
                // The expected price is rounded to two decimals by Utils.saveDecimals; a missing
                // value shows as 0.
                tv_expect_price.setText(new SpanUtils().append("期望成交价格  ").append(String.format("\uffe5%s",Utils.saveDecimals(2, enquiry.getDoubleValue("expect_price")))).setForegroundColor(getResources().getColor(R.color.importance_txt_color)).create());


            }
        }

    }

    @OnClick(R.id.btnCallMobile)
    public void btnCallMobile() {
        if (enquiry != null) {
            String mobile = enquiry.getString("mobile");
            // Dials the number stored on the enquiry.
            AppHelper.dialPhone(this, mobile);
        }

    }

    @OnClick(R.id.btnAskPriceConfirm)
    public void btnAskPriceConfirm() {

        if (enquiry != null) {


            String price = etInputPrice.getText().toString();
            String des = etDes.getText().toString();

            // The trim check rejects whitespace-only input, but the untrimmed text is what gets
            // sent.
            if (TextUtils.isEmpty(price.trim())) {
                App.showToast(R.string.tip_price_is_null);
                return;
            }

            if (TextUtils.isEmpty(des.trim())) {
                App.showToast(R.string.tip_des_is_null);
                return;
            }
            // The keyboard is hidden before the request so the progress indicator is not covered.
            Utils.hideSoftInput(etInputPrice);

            String url = AppHelper.getApiUrl("/api/message/enquiry-reply");
            HttpParams httpParams = new HttpParams();
            httpParams.put("enquiry_id", enquiry.getString("id"));
            httpParams.put("price", price);
            httpParams.put("message", des);

            HttpRequest request = new HttpRequest(this, url, httpParams);
            request.setAutoLogin(true);

            request.setCallback(new JSONCallBack() {
                @Override
                public void onStart(Request<JSONObject, ? extends Request> request) {
                    // Progress is shown only once the request actually starts, and onFinish hides
                    // it.
                    showProgress();
                }

                @Override
                public void onSuccess(Response<JSONObject> response) {
                    // On success only a toast appears; the screen stays open and the inputs keep
                    // their text.
                    App.showToast("询单回复成功");
                }

                @Override
                public void onError(Response<JSONObject> response) {
                    AppHelper.showErrorMessage(response.body(), "询单回复失败");
                }

                @Override
                public void onFinish() {
                    hideProgress();
                }
            });

            request.execute();

        }

    }

}
