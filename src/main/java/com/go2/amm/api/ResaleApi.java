/*
 * Wraps two resale lookups, categories and districts, turning each JSON response into a Result
 * delivered to an HttpCallBack through AppHelper. Both follow the same path: onStart notifies the
 * start, onSuccess reads the "data" array and reports either success with the parsed list or an
 * empty error, onError always reports an empty error, and onFinish notifies the finish. A failed
 * request, a missing "data" field and an empty list therefore all reach the caller as the same
 * empty error.
 */
package com.go2.amm.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.go2.amm.entity.Category;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 转售相关接口
 */
public class ResaleApi {
    /**
     * 获取分类列表
     */
    public void loadCategories(Object tag, final HttpCallBack callback) {
        String apiUrl = AppHelper.getApiUrl("/api/resale/categories");
        HttpRequest jsonRequest = new HttpRequest(tag, apiUrl);
        jsonRequest.setAutoLogin(true);
        jsonRequest.setCallback(new JSONCallBack() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                AppHelper.notifyStart(callback);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject body = response.body();
                JSONArray __cats = body.getJSONArray("data");
                // A missing "data" field gets the same empty error as an empty array, and
                // returning here stops parsing from running on null.
                if (__cats == null) {
                    AppHelper.notifyResult(new Result.Builder().buildEmptyError(),
                            callback);
                    return;
                }
                // An empty top-level array parses to an empty list, which is reported as an empty
                // error rather than as success with no items.
                List<Category> cats = parseCategories(__cats, new ArrayList<Category>());
                if (cats == null || cats.isEmpty()) {
                    AppHelper.notifyResult(new Result.Builder().buildEmptyError(),
                            callback);
                } else {
                    AppHelper.notifyResult(new Result.Builder().buildSuccess(cats),
                            callback);
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                AppHelper.notifyResult(new Result.Builder().buildEmptyError(),
                        callback);
            }

            @Override
            public void onFinish() {
                AppHelper.notifyFinish(callback);
            }
        });
        jsonRequest.execute();
    }

    /**
     * Appends one Category per array element to cats and returns that same list, recursing into
     * each element's "children" array. A null or empty array returns cats unchanged, so leaf
     * categories get an empty child list, never null. Example: [{id:"1",children:[{id:"2"}]}]
     * yields one Category "1" whose child list holds Category "2" with an empty child list.
     */
    private List<Category> parseCategories(JSONArray __cats, List<Category> cats) {
        if (__cats != null && __cats.size() > 0) {
            for (int i = 0; i < __cats.size(); i++) {
                JSONObject __cat = __cats.getJSONObject(i);
                Category cat = new Category(__cat.getString("id"));
                cat.setPid(__cat.getString("pid"));
                cat.setName(__cat.getString("name"));
                JSONArray _cats = __cat.getJSONArray("children");
                // Each level gets its own new list, so siblings never share a child list.
                cat.setChilds(parseCategories(_cats, new ArrayList<Category>()));
                cats.add(cat);
            }
        }
        return cats;
    }

    /**
     * 读取地区信息
     */
    public void loadDistricts(Object tag, final HttpCallBack callback) {
        String apiUrl = AppHelper.getApiUrl("/api/resale/district");
        HttpRequest jsonRequest = new HttpRequest(tag, apiUrl);
        jsonRequest.setAutoLogin(true);
        jsonRequest.setCallback(new JSONCallBack() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                AppHelper.notifyStart(callback);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject body = response.body();
                JSONArray __dts = body.getJSONArray("data");
                if (__dts == null) {
                    AppHelper.notifyResult(new Result.Builder().buildEmptyError(),
                            callback);
                    return;
                }
                // The array is round-tripped through its JSON text to obtain a typed List<String>.
                List<String> dts = JSON.parseArray(__dts.toJSONString(), String.class);
                // An empty district list is reported as an error, which keeps callers such as the
                // prefetch from replacing stored districts with nothing.
                if (dts == null || dts.isEmpty()) {
                    AppHelper.notifyResult(new Result.Builder().buildEmptyError(),
                            callback);
                } else {
                    AppHelper.notifyResult(new Result.Builder().buildSuccess(dts),
                            callback);
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                AppHelper.notifyResult(new Result.Builder().buildEmptyError(),
                        callback);
            }

            @Override
            public void onFinish() {
                AppHelper.notifyFinish(callback);
            }
        });
        jsonRequest.execute();
    }
}
