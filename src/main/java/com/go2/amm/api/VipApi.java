/*
 * Wraps the seller VIP endpoints: a paged member list, deleting one entry, and paged statistics.
 * Each call builds params, creates an auto-login HttpRequest with the stored Context and reports
 * to an HttpCallBack through AppHelper as start, result, then finish. The two paged loaders report
 * a cached first page through their success path, and all three methods reduce any failure to an
 * empty error.
 */
package com.go2.amm.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.entity.UserVipBean;
import com.go2.amm.entity.VipDownLogBean;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

public class VipApi {
    /**
     * Given to each HttpRequest; it is set only through the constructor.
     */
    private Context context;

    public VipApi(Context context) {
        this.context = context;
    }

    /**
     * Loads one page of VIP members, parsing the data object into UserVipBean; page and pageSize
     * are sent unchanged.
     */
    public void loadVipList(final int page, int pageSize, final HttpCallBack callback) {
        String url = AppHelper.getApiUrl("/api/seller/vip-list");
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
                // Only page 1 forwards a cached reply to onSuccess; later pages report only the
                // network result.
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
                UserVipBean data = object.toJavaObject(UserVipBean.class);
                // A bean without its userVips list counts as an empty error, so a success always
                // carries a non-null list.
                if (data == null || data.getUserVips() == null) {
                    AppHelper.notifyResult(new Result.Builder().buildEmptyError(), callback);
                } else {
                    AppHelper.notifyResult(new Result.Builder().buildSuccess(data), callback);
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
     * Deletes the entry with the given id. The reply body is ignored and success is reported as an
     * empty Result.
     */
    public void deleteVip(String id, final HttpCallBack callback) {
        String url = AppHelper.getApiUrl("/api/seller/vip-delete");
        HttpParams params = new HttpParams();
        params.put("id", id);
        HttpRequest request = new HttpRequest(context, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                AppHelper.notifyStart(callback);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
                AppHelper.notifyResult(new Result.Builder().buildEmptySuccess(), callback);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<JSONObject> response) {
                // The empty error carries no server detail about why the delete failed.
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
     * Loads paged statistics and parses the data object into VipDownLogBean. A missing data object
     * or a null bean yields an empty error.
     */
    public void loadVipStatistics(final int page, int pageSize, final HttpCallBack callback) {
        String url = AppHelper.getApiUrl("/api/seller/statistics");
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
                // As in loadVipList, only page 1 reuses a cached reply.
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
                VipDownLogBean data = object.toJavaObject(VipDownLogBean.class);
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
}
