/*
 * Shows an HTML notice inside the web view inherited from BaseWebActivity. initViews sets a fixed
 * title and at once sends one request to the notice endpoint. On success, the "data" string from
 * the JSON body is rendered as HTML. The start, error and finish callbacks do nothing, so a failed
 * request leaves the page blank.
 */
package com.go2.amm.ui.activity.b1.ad;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseWebActivity;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class AdNoticeActivity extends BaseWebActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTopTitle("订购须知");

        loadNotice();
    }

    @Override
    protected boolean shouldSetTitle() {
        return false;
    }

    @Override
    protected int getFontSize() {
        return 12;
    }

    public void loadNotice(){
        String URL= AppHelper.getApiUrl("/api/ad/notice");
        HttpRequest request=new HttpRequest(this,URL);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {

            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                String data=response.body().getString("data");
                // A missing or empty "data" field leaves the web view as it was.
                if (!TextUtils.isEmpty(data)){
                    // With a null base URL, relative links in the HTML have nothing to resolve
                    // against.
                    agentWeb.getLoader().loadDataWithBaseURL(null,data,"text/html","utf-8",null);
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {

            }

            @Override
            public void onFinish() {

            }
        });
        request.execute();
    }
}
