/*
 * Follows and unfollows a supplier's shop for the logged-in user. Both methods take the same path:
 * when UserSession reports a login they post supplier_user_id to their endpoint with auto-login
 * on, may show a message, and forward every lifecycle event to the caller's JSONCallBack. Without
 * a login they open LoginActivity instead, and the callback is never called.
 */
package com.go2.amm.api;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.App;
import com.go2.amm.core.UserSession;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.LoginActivity;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class ShopFollowService {

    /**
     * 关注店铺
     */
    public void addShopFollow(final Object tag, final String supplierUserId,final boolean showMessage, final JSONCallBack callback) {
        UserSession store = UserSession.getInstance();
        // Checked before any request is built, so a logged-out user sends nothing to the server.
        if (store.isLoggedIn()) {
            String url = AppHelper.getApiUrl("/seller/api/seller/add-shop-follow");
            HttpParams params = new HttpParams();
            params.put("supplier_user_id", supplierUserId);
            HttpRequest request = new HttpRequest(tag, url, params);
            request.setAutoLogin(true);
            // Wraps the caller's callback; each event is passed on only when a callback was given,
            // so null is accepted.
            request.setCallback(new JSONCallBack() {
                @Override
                public void onStart(Request<JSONObject, ? extends Request> req) {
                    if (callback != null) {
                        callback.onStart(req);
                    }
                }

                @Override
                public void onSuccess(Response<JSONObject> response) {
                    // The message is shown before the caller's onSuccess runs, and only when
                    // showMessage is set.
                    if(showMessage){
                        AppHelper.showErrorMessage(null, "加入进货单成功");
                    }
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(Response<JSONObject> response) {
                    if(showMessage){
                        // On failure the response body is passed so its own message can be shown,
                        // with the fixed text as the fallback.
                        AppHelper.showErrorMessage(response.body(), "加入进货单失败");
                    }
                    if (callback != null) {
                        callback.onError(response);
                    }
                }

                @Override
                public void onFinish() {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            });
            request.execute();

        } else {
            // key_is_auth is set to true for the login screen; FLAG_ACTIVITY_NEW_TASK is needed
            // because the activity is started from the application context.
            Intent intent = new Intent(App.getAppContext(), LoginActivity.class);
            intent.putExtra("key_is_auth", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getAppContext().startActivity(intent);
        }
    }

    /**
     * 取消关注店铺
     */
    public void cancelShopFollow(final Object tag, final String supplierUserId,final boolean showMessage, final JSONCallBack callback){
        UserSession store = UserSession.getInstance();
        // Same login gate as addShopFollow; only the endpoint differs.
        if (store.isLoggedIn()) {
            String url = AppHelper.getApiUrl("/seller/api/seller/cancel-shop-follow");
            HttpParams params = new HttpParams();
            params.put("supplier_user_id", supplierUserId);
            HttpRequest request = new HttpRequest(tag, url, params);
            request.setAutoLogin(true);
            request.setCallback(new JSONCallBack() {
                @Override
                public void onStart(Request<JSONObject, ? extends Request> request) {
                    if (callback != null) {
                        callback.onStart(request);
                    }
                }

                @Override
                public void onSuccess(Response<JSONObject> response) {
                    if(showMessage){
                        AppHelper.showErrorMessage(null, "加入进货单成功");
                    }
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(Response<JSONObject> response) {
                    if(showMessage){
                        AppHelper.showErrorMessage(response.body(), "加入进货单失败");
                    }
                    if (callback != null) {
                        callback.onError(response);
                    }
                }

                @Override
                public void onFinish() {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            });
            // Runs asynchronously; the wrapped callback's onFinish is forwarded once the request
            // completes.
            request.execute();
        } else {
            // As in addShopFollow, the login screen opens with key_is_auth set and no callback
            // event fires.
            Intent intent = new Intent(App.getAppContext(), LoginActivity.class);
            intent.putExtra("key_is_auth", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getAppContext().startActivity(intent);
        }
    }
}
