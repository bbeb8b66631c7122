/*
 * Shows a "daifa" service text inside the inherited web view. initViews reads a service id and
 * type from the intent and picks the toolbar title for three known types. It then requests the
 * matching HTML from the no-login API and loads it straight into the web view as a string. An
 * unknown type leaves the title unset, but the text is still fetched.
 */
package com.go2.amm.ui.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseWebActivity;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public class DaiFaContentActivity extends BaseWebActivity {

    /**
     * Read in initViews from "key_dai_id" and "key_dai_type", and sent as the request's id and
     * type parameters.
     */
    String serviceId;
    String serviceType;

    @Override
    protected boolean shouldSetTitle() {
        // The title is chosen from serviceType in initViews, not taken from the loaded page.
        return false;
    }

    @Override
    protected int getFontSize() {
        // The text size handed to the parent web activity for this content.
        return 12;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        serviceId = getIntent().getStringExtra("key_dai_id");
        serviceType = getIntent().getStringExtra("key_dai_type");

        // Only "promise", "terms" and "rate" set a title; the comparisons are written with the
        // constant first, so a missing type is simply unmatched.
        if ("promise".equals(serviceType)) {
            setTopTitle("代发服务承诺");
        } else if ("terms".equals(serviceType)) {
            setTopTitle("代发服务说明");
        } else if ("rate".equals(serviceType)) {
            setTopTitle("快递资费");
        }

        checkStoragePermission();
    }

    /**
     * Fetches the service text for serviceId and serviceType without login and renders it once it
     * arrives.
     */
    private void checkStoragePermission() {
        String url = AppHelper.getNoLoginUrl("/api/service/daifa-text");
        HttpParams params = new HttpParams();
        params.put("id", serviceId);
        params.put("type", serviceType);

        HttpRequest request = new HttpRequest(this, url, params);
        // This endpoint comes from the no-login URL helper, so automatic login is turned off.
        request.setAutoLogin(false);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                // The "data" field holds the HTML body as a plain string.
                String text = response.body().getString("data");
                // Rendered as UTF-8 HTML with no base URL and no history URL.
                agentWeb.getLoader().loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
            }

            @Override
            public void onError(Response<JSONObject> response) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        request.execute();
    }
}
