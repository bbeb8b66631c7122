/*
 * Shows the user agreement in the inherited web view under a fixed title. loadProtocol fetches
 * HTML from the protocol endpoint without auto-login and loads the returned string directly into
 * the web view.
 */
package com.go2.amm.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseWebActivity;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 用户协议
 */
public class UserProtocolActivity extends BaseWebActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTopTitle("用户协议");
        loadProtocol();
    }

    @Override
    protected boolean shouldSetTitle() {
        return false;
    }

    public void loadProtocol() {
        String url = AppHelper.getApiUrl("/api/base/protocol");
        HttpRequest request = new HttpRequest(this, url);
        request.setAutoLogin(false);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // The "data" field carries the page HTML. An empty or missing value leaves the
                // view blank, and errors are ignored without any message.
                String data = response.body().getString("data");
                if (!TextUtils.isEmpty(data)) {
                    // With a null base URL, relative links in the HTML have no page address to
                    // resolve against.
                    agentWeb.getLoader().loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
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
