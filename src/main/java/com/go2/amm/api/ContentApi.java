/*
 * Requests one content item's details from the backend by its id and hands the raw JSON response
 * straight to the caller's JSONCallBack, with no parsing or Result wrapping here.
 */
package com.go2.amm.api;

import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;

/**
 * 内容接口
 */
public class ContentApi {
    /**
     * 加载内容详情
     *
     * @param contentId 内容ID
     */
    public void loadContentView(Object tag, String contentId, JSONCallBack callback) {
        String apiUrl = AppHelper.getApiUrl("/api/content/view");
        HttpParams params = new HttpParams();
        params.put("contentId", contentId);
        HttpRequest jsonRequest = new HttpRequest(tag, apiUrl, params);
        // Auto-login is switched off for this request, whereas the ResaleApi requests switch it
        // on.
        jsonRequest.setAutoLogin(false);
        jsonRequest.setCallback(callback);
        jsonRequest.execute();
    }
}
