/*
 * Shows a job posting's details from a CategoryInfo parcelable passed in the starting intent, then
 * fetches its long description separately and renders that as HTML in the WebView. initViews reads
 * the extra and fills the text views, turning the salary and expiry codes into display text. It
 * then starts loadDescription, which needs categoryInfo already set because the request uses its
 * id. When the extra is missing, the views stay as the layout defines them and no request is made;
 * btnCall checks for that case before dialling.
 */
package com.go2.amm.ui.activity.b1.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.R;
import com.go2.amm.entity.CategoryInfo;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.tools.SpanUtils;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * 招聘详情：分类信息中pid为12（招聘）的条目，由key_category_info带来；职位描述另行请求
 */
public class ZhaoPinDetailActivity extends BaseActivity {

    /**
     * Set once in initViews. It stays null when the intent carries no info, which btnCall guards
     * against.
     */
    CategoryInfo categoryInfo;

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTagPname)
    TextView tvTagPname;
    @BindView(R.id.tvTagName)
    TextView tvTagName;
    @BindView(R.id.tvTagDistrict)
    TextView tvTagDistrict;
    @BindView(R.id.tvPushTime)
    TextView tvPushTime;
    @BindView(R.id.tvGongzi)
    TextView tvGongzi;
    @BindView(R.id.tvExpire)
    TextView tvExpire;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvLinkMan)
    TextView tvLinkMan;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.mWebView)
    WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhaopin_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("招聘详情");
        categoryInfo = getIntent().getParcelableExtra("key_category_info");
        if (categoryInfo == null) {
            return;
        }

        //职位名称
        tvName.setText(categoryInfo.getTitle());
        // A tag with no text is removed from the layout instead of shown empty, so it takes no
        // space.
        showTag(tvTagPname, categoryInfo.getPname());
        showTag(tvTagName, categoryInfo.getName());
        showTag(tvTagDistrict, categoryInfo.getDistrict());
        tvPushTime.setText(String.format("发布时间：%s", categoryInfo.getCreate_time()));
        tvPhone.setText(categoryInfo.getMobile());
        tvLinkMan.setText(categoryInfo.getLinkman());

        // An empty money value, "0" or "1" is shown as negotiable, as on the rent detail page.
        String money = categoryInfo.getMoney();
        String salary;
        if (TextUtils.isEmpty(money) || "0".equals(money) || "1".equals(money)) {
            salary = "面议";
        } else if (TextUtils.isEmpty(categoryInfo.getRental_mode())) {
            salary = String.format("￥%s", money);
        } else {
            salary = String.format("￥%s/%s", money, categoryInfo.getRental_mode());
        }
        tvGongzi.setText(new SpanUtils().append("薪资：").append(salary).setForegroundColor(getResources().getColor(R.color.dialog_red)).create());

        // "-1" means no end, and "7", "30", "60" and "365" are day counts. Any other value, null
        // included, keeps "--", so "30" shows "有效期：一个月".
        String expire = categoryInfo.getExpire();
        String expireText = "--";
        if ("-1".equals(expire)) {
            expireText = "长期有效";
        } else if ("7".equals(expire)) {
            expireText = "一周";
        } else if ("30".equals(expire)) {
            expireText = "一个月";
        } else if ("60".equals(expire)) {
            expireText = "两个月";
        } else if ("365".equals(expire)) {
            expireText = "一年";
        }
        tvExpire.setText(String.format("有效期：%s", expireText));
        tvAddress.setText(String.format("工作地址：%s", categoryInfo.getAddress()));

        // Called last, after categoryInfo is known to be non-null, because the request takes its
        // id.
        loadDescription();
    }

    /**
     * Hides the tag when the text is null or empty; otherwise it sets the text and leaves
     * visibility as it was.
     */
    private void showTag(TextView tag, String text) {
        if (TextUtils.isEmpty(text)) {
            tag.setVisibility(View.GONE);
        } else {
            tag.setText(text);
        }
    }

    private void loadDescription() {
        String url = AppHelper.getApiUrl("/api/resale/resale-details");
        HttpParams httpParams = new HttpParams();
        // The posting id is sent as resaleId.
        httpParams.put("resaleId", categoryInfo.getId());
        HttpRequest httpRequest = new HttpRequest(this, url, httpParams);
        httpRequest.setAutoLogin(true);
        httpRequest.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject data = response.body().getJSONObject("data");
                if (data != null) {
                    // The description is loaded as an HTML string with no base URL. When the
                    // response has no data object, the WebView stays blank.
                    mWebView.loadDataWithBaseURL(null, data.getString("description"), "text/html", "utf-8", null);
                }
            }
        });
        httpRequest.execute();
    }

    @OnClick(R.id.btnCall)
    public void btnCall() {
        // Does nothing when no info arrived or the info has no mobile number.
        if (categoryInfo != null && !TextUtils.isEmpty(categoryInfo.getMobile())) {
            AppHelper.dialPhone(this, categoryInfo.getMobile());
        }
    }
}
