/*
 * Wraps an OkGo request so that a response whose code is -1 leads to a login through LoginRetrier
 * and a resend of the same request. execute resets the counter and sends an asynchronous POST;
 * send records mode and method, dispatches and counts the attempt; the callback from
 * createCallback reads the JSON code and forwards to the caller's AbsCallback only while the tag's
 * Fragment or Activity is alive. buildParams adds the session's userId and token on every send.
 */
package com.go2.amm.http;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.core.UserSession;
import com.go2.amm.entity.UserInfoBean;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.OkLogger;

import java.io.IOException;

/**
 * 网络请求类，在请求的时候如返回错误码为-1，会自动登录后重发请求（最多重发三次)
 */
public class HttpRequest {

    private static final String TAG = HttpRequest.class.getSimpleName() ;

    private final String url;
    private HttpParams params;
    private Object tag;
    private AbsCallback callback;

    /**
     * Package-visible so LoginRetrier can resend with the mode and verb of the last attempt.
     */
    HttpMethod method = HttpMethod.POST;
    HttpModel model = HttpModel.ASYNC;
    /**
     * Counts sends since execute or the last final response; it is 1 right after the first send
     * and decides whether another login retry is allowed.
     */
    private int retryCount = 0 ;

    /**
     * When true, sends carry session credentials and a -1 code triggers login and resend; when
     * false, a -1 code goes straight to onError.
     */
    private boolean autoLogin = true ;

    public enum HttpModel {
        ASYNC, SYNC
    }

    public enum HttpMethod {
        GET, POST
    }

    public HttpRequest(Object tag, String url, HttpParams params) {
        this.tag = tag;
        this.url = url;
        this.params = params;
    }

    public HttpRequest(Object tag, String url) {
       this(tag,url,null) ;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setCallback(AbsCallback callback) {
        this.callback = callback;
    }

    /**
     * The only public entry point, so GET and the blocking path are reached only through send.
     */
    public void execute() {
        this.retryCount = 0 ;
        send(HttpModel.ASYNC, HttpMethod.POST);
    }

    void send(HttpModel model, HttpMethod method) {
        this.model = model;
        this.method = method;
        if (model == HttpModel.ASYNC) {
        	//异步，即发送请求后不等待
            if (method == HttpMethod.POST) {
                OkGo.<JSONObject>post(url).tag(tag).params(buildParams()).execute(createCallback());
            } else {
                OkGo.<JSONObject>get(url).tag(tag).params(buildParams()).execute(createCallback());
            }
        } else {
        	//同步，阻塞
            if (method == HttpMethod.POST) {
                // In the blocking branch the response is not read and no callback is invoked.
                try {
                    OkGo.post(url).tag(tag).params(buildParams()).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    OkGo.get(url).tag(tag).params(buildParams()).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Incremented after every dispatch, resends included: counts 1, 2 and 3 pass the
        // retryCount <= 3 check, so a request goes out once plus at most three resends, and a
        // fourth -1 response at count 4 goes to onError.
        retryCount++;
    }

    private JSONCallBack createCallback() {
        return new JSONCallBack() {

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                if (callback != null) {
                    callback.onStart(request);
                }
            }

            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // Each forwarded event checks isAttached first so results skip a detached Fragment
                // or finishing Activity; onStart is the one event forwarded without this check.
                if (!isAttached()) {
                    return;
                }
                if (callback != null) {
                    callback.onCacheSuccess(response);
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                OkLogger.printStackTrace(response.getException());
                if (!isAttached()) {
                    return;
                }
                if (callback != null) {
                    callback.onError(response);
                }
            }

            @Override
            public void onFinish() {
                if (!isAttached()) {
                    return;
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                if (!isAttached()) {
                    return;
                }
                if (callback != null) {
                    callback.uploadProgress(progress);
                }
            }


            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                if (!isAttached()) {
                    return;
                }
                if (callback != null) {
                    callback.downloadProgress(progress);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body();
                if (jsonObject == null) {
                    if (!isAttached()) {
                        return;
                    }
                    if (callback != null) {
                        callback.onError(response);
                    }
                } else {
                	//code为-1，表示未登录，会自动登录后重试
                    if ("-1".equals(jsonObject.getString("code"))) {
                        if (autoLogin && retryCount <= 3) {
                            LoginRetrier r = new LoginRetrier(HttpRequest.this, tag);
                            r.loginAndRetry();
                            // Returns before the reset below so the resend still counts toward the
                            // retry limit.
                            return;
                        } else {
                            if (callback != null) {
                                if (!isAttached()) {
                                    return;
                                }
                                callback.onError(response);
                            }
                        }
                    } else if (callback != null) {
                        if (!isAttached()) {
                            return;
                        }
                        if ("0".equals(jsonObject.getString("code"))) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                    }
                    // Reached after a final outcome, resetting the counter for later reuse; the
                    // early returns for a detached tag skip this reset.
                    retryCount = 0;
                }
            }
        };
    }

    /**
     * Creates params lazily and, on every call, puts the session user's encrypted userId and token
     * again, so a resend after login carries the credentials current at that moment.
     */
    private HttpParams buildParams() {
        if (params == null) {
            params = new HttpParams();
        }
        if (autoLogin) {
            UserInfoBean u = UserSession.getInstance().getUserInfo();
            params.put("userId", u.getEncryptUserId());
            params.put("token", u.getEncryptToken());
        }
        return params;
    }

    /**
     * True when tag is null or is neither a Fragment nor an Activity; false only for a Fragment
     * that is not added or an Activity that is finishing.
     */
    private boolean isAttached() {
        if (tag == null) {
            return true;
        }
        if (tag instanceof Fragment && !((Fragment) tag).isAdded()) {
            return false;
        }
        return !(tag instanceof Activity) || !((Activity) tag).isFinishing();
    }
}
