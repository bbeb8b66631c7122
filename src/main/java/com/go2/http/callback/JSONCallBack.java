/*
 * Turns an OkGo response into a fastjson JSONObject by reading the whole body as one string, so
 * subclasses only handle the parsed result.
 */
package com.go2.http.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.ResponseBody;

/**
 * 返回JSONObject的回调，响应体用fastjson解析（空响应体为null，不是JSON对象则走onError）
 */
public abstract class JSONCallBack extends AbsCallback<JSONObject> {

    @Override
    public JSONObject convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        try {
            return JSON.parseObject(body.string());
        } finally {
            // The finally closes the response even when parsing throws, and that error then
            // reaches OkGo as a failed call.
            response.close();
        }
    }
}
