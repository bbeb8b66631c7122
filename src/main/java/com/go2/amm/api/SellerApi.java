/*
 * Wraps seller-side HTTP endpoints: paged log lists, adding a product to the purchase order,
 * following a product, refreshing a rank, updating one product field and several publish actions.
 * Each method builds an HttpParams set, creates an HttpRequest with auto-login enabled, attaches a
 * JSONCallBack adapter and executes it. There are two adapter styles. HttpCallBack callers get
 * Result objects through AppHelper's notifyStart, notifyResult and notifyFinish, in that order.
 * JSONCallBack callers have the raw OkGo events forwarded unchanged. The only shared state is the
 * Context handed to HttpRequest; the purchase-order and follow actions first check UserSession and
 * open the login screen instead of sending anything when nobody is logged in.
 */
package com.go2.amm.api;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.App;
import com.go2.amm.core.UserSession;
import com.go2.amm.entity.ProductDownLogBean;
import com.go2.amm.entity.ProductPushLogBean;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.LoginActivity;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

public class SellerApi {
    /**
     * Passed to every HttpRequest built by the paged, purchase-order, follow, rank and update
     * methods; it stays null when the no-argument constructor was used. The publish methods take
     * their own tag instead.
     */
    private Context context;

    public SellerApi() {
    }

    public SellerApi(Context context) {
        this.context = context;
    }

    /**
     * Fetches one page of logs and parses the reply's data object into ProductDownLogBean; page
     * and pageSize go to the server unchanged. When a cached reply is delivered for page 1, it
     * goes through the same success path, so the callback may receive more than one result between
     * start and finish.
     */
    public void loadDownLogs(final int page, int pageSize, final HttpCallBack callback) {
        String url = AppHelper.getApiUrl("/api/seller/logs");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpRequest request = new HttpRequest(context, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                AppHelper.notifyStart(callback);
            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // Only the first page reuses a cached reply, so the list can show something while
                // the network reply is pending. For page 2 and later a cached reply is ignored;
                // for example, page 3 reports only the network result.
                if (page == 1) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
                // A missing data object and a data object that converts to null both end as an
                // empty error, so the callback never gets a success holding null.
                JSONObject object = response.body().getJSONObject("data");
                if (object == null) {
                    AppHelper.notifyResult(new Result.Builder().buildEmptyError(), callback);
                    return;
                }
                ProductDownLogBean data = object.toJavaObject(ProductDownLogBean.class);
                if (data != null) {
                    AppHelper.notifyResult(new Result.Builder().buildSuccess(data), callback);
                } else {
                    AppHelper.notifyResult(new Result.Builder().buildEmptyError(), callback);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<JSONObject> response) {
                // Any failure is reduced to an empty error; the response body is not inspected
                // here.
                AppHelper.notifyResult(new Result.Builder().buildEmptyError(), callback);
            }

            @Override
            public void onFinish() {
                // OkGo calls onFinish after onSuccess or onError, so the caller always sees the
                // result before the finish notice.
                AppHelper.notifyFinish(callback);
            }
        });
        request.execute();
    }

    /**
     * Same flow as loadDownLogs, but against the item endpoint and with the data object parsed
     * into ProductPushLogBean.
     */
    public void loadPushLogs(final int page, int pageSize, final HttpCallBack callback) {
        String url = AppHelper.getApiUrl("/api/seller/item");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpRequest request = new HttpRequest(context, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                AppHelper.notifyStart(callback);
            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // As in loadDownLogs, only page 1 forwards a cached reply to onSuccess.
                if (page == 1) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
                JSONObject object = response.body().getJSONObject("data");
                if (object == null) {
                    AppHelper.notifyResult(new Result.Builder().buildEmptyError(), callback);
                    return;
                }
                ProductPushLogBean data = object.toJavaObject(ProductPushLogBean.class);
                if (data != null) {
                    AppHelper.notifyResult(new Result.Builder().buildSuccess(data), callback);
                } else {
                    AppHelper.notifyResult(new Result.Builder().buildEmptyError(), callback);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<JSONObject> response) {
                AppHelper.notifyResult(new Result.Builder().buildEmptyError(), callback);
            }

            @Override
            public void onFinish() {
                AppHelper.notifyFinish(callback);
            }
        });
        request.execute();
    }


    /**
     * Shows the toast messages by default.
     */
    public void addToPurchaseOrder(String product_id,
                                   final HttpCallBack callback) {
        addToPurchaseOrder(product_id, true, callback);
    }

    public void addToPurchaseOrder(String product_id,
                                   final boolean showToast,
                                   final HttpCallBack callback) {
        // The request is sent only for a logged-in user. Otherwise the login screen opens and the
        // callback receives no start, result or finish notice.
        if (UserSession.getInstance().isLoggedIn()) {
            String url = AppHelper.getApiUrl("/seller/api/seller/selected");
            HttpParams params = new HttpParams();
            params.put("product_id", product_id);
            HttpRequest request = new HttpRequest(context, url, params);
            request.setAutoLogin(true);
            request.setCallback(new JSONCallBack() {

                @Override
                public void onStart(Request<JSONObject, ? extends Request> request) {
                    AppHelper.notifyStart(callback);
                }

                @Override
                public void onSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
                    if (showToast) {
                        // On success the fixed text is shown with a null body, and the callback
                        // gets an empty success because the reply body is not read.
                        AppHelper.showErrorMessage(null, "加入进货单成功");
                    }
                    Result success = new Result.Builder().buildEmptySuccess();
                    AppHelper.notifyResult(success, callback);
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<JSONObject> response) {
                    if (showToast) {
                        AppHelper.showErrorMessage(response.body(), "加入进货单失败");
                    }
                    // Unlike the paged loaders, which send an empty error, this error Result is
                    // built from the full response.
                    Result error = new Result.Builder().buildError(response);
                    AppHelper.notifyResult(error, callback);
                }

                @Override
                public void onFinish() {
                    AppHelper.notifyFinish(callback);
                }
            });
            request.execute();

        } else {
            // Uses the application context rather than the stored field, so this branch does not
            // depend on that field being set. FLAG_ACTIVITY_NEW_TASK is required because an
            // Activity is started from a non-Activity context.
            Intent intent = new Intent(App.getAppContext(), LoginActivity.class);
            intent.putExtra("key_is_auth", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getAppContext().startActivity(intent);
        }
    }


    /**
     * Shows the toast messages by default.
     */
    public void collectProduct(String product_id,
                               final HttpCallBack callback) {
        collectProduct(product_id, true, callback);
    }

    public void collectProduct(String product_id,
                               final boolean showToast,
                               final HttpCallBack callback) {
        // Same guard as addToPurchaseOrder: without a login no request goes out, the login screen
        // opens, and the callback is not called.
        if (UserSession.getInstance().isLoggedIn()) {
            String url = AppHelper.getApiUrl("/seller/api/seller/add-product-collection");
            HttpParams params = new HttpParams();
            params.put("product_id", product_id);
            HttpRequest request = new HttpRequest(context, url, params);
            request.setAutoLogin(true);
            request.setCallback(new JSONCallBack() {

                @Override
                public void onStart(Request<JSONObject, ? extends Request> request) {
                    AppHelper.notifyStart(callback);
                }

                @Override
                public void onSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
                    if (showToast) {
                        AppHelper.showErrorMessage(null, "关注商品成功");
                    }
                    Result success = new Result.Builder().buildEmptySuccess();
                    AppHelper.notifyResult(success, callback);
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<JSONObject> response) {
                    if (showToast) {
                        AppHelper.showErrorMessage(response.body(), "关注商品失败");
                    }
                    Result error = new Result.Builder().buildError(response);
                    AppHelper.notifyResult(error, callback);
                }

                @Override
                public void onFinish() {
                    AppHelper.notifyFinish(callback);
                }
            });
            request.execute();

        } else {
            Intent intent = new Intent(App.getAppContext(), LoginActivity.class);
            intent.putExtra("key_is_auth", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getAppContext().startActivity(intent);
        }
    }


    /**
     * Shows the toast messages by default.
     */
    public void refreshRank(String productId,
                            final HttpCallBack callback) {
        refreshRank(productId, true, callback);
    }

    /**
     * Sends productId in camelCase, unlike the product_id key used by the purchase-order and
     * follow calls. There is no UserSession check here; the request only carries the auto-login
     * flag.
     */
    public void refreshRank(String productId,
                            final boolean showToast,
                            final HttpCallBack callback) {
        String url = AppHelper.getApiUrl("/api/supplier/update-rank");
        HttpParams params = new HttpParams();
        params.put("productId", productId);
        HttpRequest request = new HttpRequest(context, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                AppHelper.notifyStart(callback);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
                if (showToast) {
                    AppHelper.showErrorMessage(null, "刷新排名成功");
                }
                Result success = new Result.Builder().buildEmptySuccess();
                AppHelper.notifyResult(success, callback);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<JSONObject> response) {
                if (showToast) {
                    AppHelper.showErrorMessage(response.body(), "刷新排名失败");
                }
                Result error = new Result.Builder().buildError(response);
                AppHelper.notifyResult(error, callback);
            }

            @Override
            public void onFinish() {
                AppHelper.notifyFinish(callback);
            }
        });
        request.execute();
    }

    /**
     * Shows the toast messages by default.
     */
    public void updateProduct(String productId, String key, String value,
                              final JSONCallBack callback) {
        updateProduct(productId, key, value, true, callback);
    }

    /**
     * Updates one product field. key becomes a parameter name and value its value, so key "k" with
     * value "v" sends productId plus k=v.
     */
    public void updateProduct(String productId, String key, String value,
                              final boolean showToast,
                              final JSONCallBack callback) {
        String url = AppHelper.getApiUrl("/api/product/update-product");
        HttpParams params = new HttpParams();
        params.put("productId", productId);
        params.put(key, value);
        HttpRequest request = new HttpRequest(context, url, params);
        request.setAutoLogin(true);
        // Unlike the HttpCallBack methods above, events are forwarded unchanged to a JSONCallBack.
        // Each forward is null-checked, so a null callback is allowed.
        request.setCallback(new JSONCallBack() {

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                if (callback != null) {
                    callback.onStart(request);
                }
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
                // The toast is shown before the caller's onSuccess runs.
                if (showToast) {
                    AppHelper.showErrorMessage(null, "设置成功");
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<JSONObject> response) {
                if (showToast) {
                    // On failure the response body and the fixed text go to AppHelper before the
                    // caller's onError is called.
                    AppHelper.showErrorMessage(response.body(), "设置失败");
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
    }


    /**
     * @param thirdPid 商品第三方编号
     */
    public void publishOnsale(Object tag, String platform, String sellerId, String thirdPid,
                              final JSONCallBack callback) {
        // Sends platform, sellerId and thirdPid to the on-sale publish endpoint. The request is
        // tagged with the given tag instead of the stored context, and every event passes straight
        // to the optional callback with no toast or Result wrapping.
        String url = AppHelper.getApiUrl("/seller/api/publish/onsale");
        HttpParams params = new HttpParams();
        params.put("platform", platform);
        params.put("sellerId", sellerId);
        params.put("thirdPid", thirdPid);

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
            public void onSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<JSONObject> response) {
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
    }

    /**
     * @param thirdPid 商品第三方编号
     */
    public void publishShelf(Object tag, String platform, String sellerId, String thirdPid,
                             final JSONCallBack callback) {
        // Same as publishOnsale but against the shelf endpoint.
        String url = AppHelper.getApiUrl("/seller/api/publish/shelf");
        HttpParams params = new HttpParams();
        params.put("platform", platform);
        params.put("sellerId", sellerId);
        params.put("thirdPid", thirdPid);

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
            public void onSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<JSONObject> response) {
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
    }


    /**
     * Sends product_id to the weixin-sns publish endpoint. Every callback hook is empty, so the
     * caller is told nothing of the outcome.
     */
    public void publishWeixinSns(Object tag, String productId) {
        String url = AppHelper.getApiUrl("/seller/api/publish/weixin-sns");
        HttpParams params = new HttpParams();
        params.put("product_id", productId);

        HttpRequest request = new HttpRequest(tag, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<JSONObject> response) {
            }

            @Override
            public void onFinish() {
            }
        });
        request.execute();
    }

}
