/*
 * Answers a web page's ask-price call by fetching the product's pictures and then opening
 * AskPriceActivity. The screen opens on success and on error alike, so the user always reaches it,
 * carrying either a picture URL or null.
 */
package com.go2.amm.jsbridge.handler;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b2.askprice.AskPriceActivity;
import com.go2.http.callback.JSONCallBack;
import com.just.library.AgentWeb;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * 网页询价：args[0]为商品id。先取商品的图片，再打开询价页，图片作为key_url_image带过去
 */
public class AskPriceHandler extends JsHandler {

    public AskPriceHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public void handle(String... args) {
        String url = AppHelper.getApiUrl("/api/product/product-image");
        HttpParams params = new HttpParams();
        // A call without arguments still sends the request, with a null productId.
        params.put("productId", args.length > 0 ? args[0] : null);

        HttpRequest request = new HttpRequest(activity, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                // Reads data as an array of URL strings; a missing or empty array opens the page
                // with no picture.
                JSONArray images = response.body().getJSONArray("data");
                // The first picture of the product is the one the enquiry shows.
                openAskPrice(images == null || images.isEmpty() ? null : images.getString(0));
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // Without a picture the enquiry can still be made, with one the user picks.
                openAskPrice(null);
            }
        });
        // The request runs asynchronously, so handle returns before either callback runs, and the
        // activity is started from the callback.
        request.execute();
    }

    private void openAskPrice(String imageUrl) {
        Intent intent = new Intent(activity, AskPriceActivity.class);
        intent.putExtra("key_url_image", imageUrl);
        activity.startActivity(intent);
    }
}
