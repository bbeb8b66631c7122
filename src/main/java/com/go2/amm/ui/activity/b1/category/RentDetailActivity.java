/*
 * Shows one rental listing passed in as a CategoryInfo extra, then fetches its HTML description.
 * initViews fills the image, title, tags, rent, area, transfer fee, type, expiry and address
 * directly from the extra. Only when the extra is present does it call initToolbar, which requests
 * resale-details by id and loads the returned description into the WebView. The options menu shows
 * a chat icon that opens the conversation list, and the call button dials the listing's mobile
 * number.
 */
package com.go2.amm.ui.activity.b1.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.CategoryInfo;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.tools.SpanUtils;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class RentDetailActivity extends BaseActivity {

    CategoryInfo categoryInfo;
    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.tvGongzi)
    TextView tvGongzi;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvLinkMan)
    TextView tvLinkMan;
    @BindView(R.id.tvPhone)
    TextView tvPhone;


    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvTagName)
    TextView tvTagName;

    @BindView(R.id.tvTagDistrict)
    TextView tvTagDistrict;
    @BindView(R.id.tvTagPname)
    TextView tvTagPname;

    @BindView(R.id.tvPushTime)
    TextView tvPushTime;

    @BindView(R.id.mWebView)
    WebView mWebView;

    @BindView(R.id.tvExpire)
    TextView tvExpire;

    @BindView(R.id.tv_area)
    TextView tv_area;

    @BindView(R.id.tv_transfer_fee)
    TextView tv_transfer_fee;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rent_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("详情");
        // If the extra is missing, none of the views below are filled and no detail request is
        // made.
        categoryInfo = getIntent().getParcelableExtra("key_category_info");

        if(categoryInfo != null){
            GlideImageLoader.loadDrawable(this,categoryInfo.getIndex_image(),ivImage);
            //标题
            tvName.setText(categoryInfo.getTitle());
            //标签门店类型
            if(TextUtils.isEmpty(categoryInfo.getPname())){
                tvTagPname.setVisibility(View.GONE);
            }else{
                tvTagPname.setText(categoryInfo.getPname());
            }

            // Like the Pname tag above, each tag view is hidden when its value is empty, so only
            // non-empty tags take space in the row.
            if(TextUtils.isEmpty(categoryInfo.getName())){
                tvTagName.setVisibility(View.GONE);
            }else{
                tvTagName.setText(categoryInfo.getName());
            }
            if(TextUtils.isEmpty(categoryInfo.getDistrict())){
                tvTagDistrict.setVisibility(View.GONE);
            }else{
                tvTagDistrict.setText(categoryInfo.getDistrict());
            }

            // The create time is inserted as given, with no date formatting.
            tvPushTime.setText(String.format("发布时间：%s",categoryInfo.getCreate_time()));
            tvPhone.setText(categoryInfo.getMobile());
            tvLinkMan.setText(categoryInfo.getLinkman());

           // Empty, "0" and "1" money values all show the fixed negotiable text instead of a
           // price. Any other value is shown with the rental mode; for example, money 3000 with
           // rental mode 月 gives ￥3000/月.
           if(TextUtils.isEmpty(categoryInfo.getMoney()) || "0".equals(categoryInfo.getMoney()) || "1".equals(categoryInfo.getMoney())){
               tvGongzi.setText(new SpanUtils().append("租金：").append("面议").setFontSize(14, true).setForegroundColor(getResources().getColor(R.color.dialog_red)).create());
            }else{
               tvGongzi.setText(new SpanUtils().append("租金：").append(String.format("￥%s/%s",categoryInfo.getMoney(),categoryInfo.getRental_mode())).setFontSize(14, true).setForegroundColor(getResources().getColor(R.color.dialog_red)).create());
           }
            // When area is empty, tv_area keeps whatever text the layout gives it. Otherwise 80,
            // for example, becomes 面积：80㎡.
            if(!TextUtils.isEmpty(categoryInfo.getArea())) {
                tv_area.setText(new SpanUtils().append("面积：").append(categoryInfo.getArea() + "㎡").setForegroundColor(getResources().getColor(R.color.importance_txt_color)).create());
            }
            // tryParse turns the fee string into a number. Zero or less shows the no-fee text;
            // otherwise the original string is shown unchanged, so "5000" stays "5000".
            tv_transfer_fee.setText(com.go2.tool.Utils.tryParse(categoryInfo.getTransfer_fee()) <= 0 ? "无转让费" : categoryInfo.getTransfer_fee());
            tvType.setText(new SpanUtils().append("类型：").append(categoryInfo.getName()).setForegroundColor(getResources().getColor(R.color.importance_txt_color)).create());
            // Only the exact strings -1, 7, 30, 60 and 365 map to a label. A null expire or any
            // other value falls through to "--".
            String expire = categoryInfo.getExpire();
            if("-1".equals(expire)){
                tvExpire.setText(new SpanUtils().append("有效期：").append("长期有效").setForegroundColor(getResources().getColor(R.color.importance_txt_color)).create());
            }else if("7".equals(expire)){
                tvExpire.setText(new SpanUtils().append("有效期：").append("一周").setForegroundColor(getResources().getColor(R.color.importance_txt_color)).create());
            }else if("30".equals(expire)){
                tvExpire.setText(new SpanUtils().append("有效期：").append("一个月").setForegroundColor(getResources().getColor(R.color.importance_txt_color)).create());
            }else if("60".equals(expire)){
                tvExpire.setText(new SpanUtils().append("有效期：").append("两个月").setForegroundColor(getResources().getColor(R.color.importance_txt_color)).create());

            }else if("365".equals(expire)){
                tvExpire.setText(new SpanUtils().append("有效期：").append("一年").setForegroundColor(getResources().getColor(R.color.importance_txt_color)).create());
            }else{
                tvExpire.setText(new SpanUtils().append("有效期：").append("--").setForegroundColor(getResources().getColor(R.color.importance_txt_color)).create());
            }
            tvAddress.setText(new SpanUtils().append("地址：").append(categoryInfo.getAddress()).setForegroundColor(getResources().getColor(R.color.importance_txt_color)).create());

            // Called only inside the null check, so categoryInfo.getId() in initToolbar always has
            // an object to read.
            initToolbar();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {    //右上角添加菜单
        // Inflates the shared single-item menu and swaps its icon for the chat drawable before
        // calling the superclass.
        getMenuInflater().inflate(R.menu.public_single_menu, menu);
        MenuItem item = menu.findItem(R.id.menuItem);
        item.setIcon(R.drawable.chat_white);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only menuItem is consumed here, by opening the conversation list. Every other item goes
        // to the superclass.
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.menuItem:
                AppHelper.openConversationList(this);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    /**
     * Posts resaleId to resale-details. When the response has a data object, its description
     * string is rendered in mWebView as HTML.
     */
    private void initToolbar() {
        String url  = AppHelper.getApiUrl("/api/resale/resale-details");
        HttpParams httpParams = new HttpParams();
        httpParams.put("resaleId",categoryInfo.getId(), new boolean[0]);
        HttpRequest httpRequest = new HttpRequest(this, url, httpParams);
        httpRequest.setAutoLogin(true);
        httpRequest.setCallback(new JSONCallBack() {
            // Start, error and finish do nothing, so a failed request leaves the WebView empty and
            // shows no message.
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
            }
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body();
                JSONObject data = jsonObject.getJSONObject("data");
                if(data != null){
                    // With a null base URL, relative links in the description have no page to
                    // resolve against.
                    mWebView.loadDataWithBaseURL(null,data.getString("description"), "text/html",  "utf-8", null);
                }
            }
            @Override
            public void onError(Response<JSONObject> response) {
            }
            @Override
            public void onFinish() {
            }
        });
        httpRequest.execute();
    }

    @OnClick(R.id.btnCall)
    public void btnCall(){
        // Does nothing when there is no listing or no mobile number, so the dialer is never opened
        // with an empty number.
        if(categoryInfo != null && !TextUtils.isEmpty(categoryInfo.getMobile())){
            AppHelper.dialPhone(this, categoryInfo.getMobile());
        }
    }
}
