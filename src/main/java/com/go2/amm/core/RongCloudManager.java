/*
 * Manages the RongCloud IM connection for the signed-in user and sends server-side text messages.
 * connect checks the network, then uses the token cached in PreferenceStore or, lacking one,
 * fetchTokenAndConnect asks the RongCloud server API for a token for the current UserSession user,
 * caches it and continues to connectWithToken. A rejected token triggers a fresh fetch counted in
 * reconnectAttempts, which connect and a successful connection reset to zero. Failures before the
 * SDK is reached are reported to the optional ConnectCallback as UNKNOWN.
 */
package com.go2.amm.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.tools.AppHelper;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.UUID;

/**
 * 融云即時通訊
 */
public class RongCloudManager {
    private static volatile RongCloudManager instance;
    /**
     * Counts token re-fetches within one connect sequence; being one field of the singleton,
     * overlapping connect calls share the same count.
     */
    private int reconnectAttempts;
    private Context appContext;

    /**
     * Registered with the SDK in the constructor; it only logs each status change and never
     * reconnects by itself.
     */
    private RongIMClient.ConnectionStatusListener connectionStatusListener =
            new RongIMClient.ConnectionStatusListener() {
                @Override
                public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
                    XLog.logLevel(Integer.MIN_VALUE)
                            .tag("RongCloudManager")
                            .t()
                            .b()
                            .printers(new AndroidPrinter(), App.filePrinter)
                            .d("code=" + status.getValue() + " msg=" + status.getMessage());
                }
            };

    /**
     * Building the singleton is what installs the status listener, so logging starts only after
     * the first getInstance call.
     */
    private RongCloudManager(Context context) {
        this.appContext = context.getApplicationContext();
        RongIMClient.setConnectionStatusListener(connectionStatusListener);
    }

    public static RongCloudManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RongCloudManager.class) {
                if (instance == null) {
                    instance = new RongCloudManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 当监测到未连接时，手动连接服务器
     */
    public void reconnectIfDisconnected() {
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIMClient.getInstance().getCurrentConnectionStatus();
        // Only these four states trigger a connect; any other state is left alone.
        if (RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED == status
                || RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT == status
                || RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT == status
                || RongIMClient.ConnectionStatusListener.ConnectionStatus.SERVER_INVALID == status) {
            // No callback is passed, so the outcome of this reconnect shows up only in the status
            // listener's log.
            RongCloudManager.getInstance(appContext).connect(null);
        }
    }

    /**
     * 连接服务器
     */
    public void connect(final RongIMClient.ConnectCallback callback) {
        if (!Utils.hasNetwork(appContext)) {
            if (callback != null) {
                callback.onError(RongIMClient.ErrorCode.UNKNOWN);
            }
            return;
        }
        // Resetting here gives each explicit connect a fresh budget of token re-fetches.
        reconnectAttempts = 0;
        // A cached token skips the server round trip; a missing or empty one forces a fetch.
        String token = PreferenceStore.getInstance(appContext).getString("sp_rong_cloud_token", null);
        if (!TextUtils.isEmpty(token)) {
            connectWithToken(token, callback);
        } else {
            fetchTokenAndConnect(callback);
        }
    }

    /**
     * 向融云Server请求Token，成功后用该Token连接
     */
    private void fetchTokenAndConnect(final RongIMClient.ConnectCallback callback) {
        UserInfoBean user = UserSession.getInstance().getUserInfo();
        final String userId = user.getUserId();
        // Without a known user id there is nothing to request a token for, so the fetch stops here
        // with UNKNOWN.
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onError(RongIMClient.ErrorCode.UNKNOWN);
            }
            return;
        }
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("name", user.getNickName());
        params.put("portraitUri", user.getPhotoUrl());
        JSONCallBack jsonBack = new JSONCallBack() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {

            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject res = response.body();
                if (res == null) {
                    if (callback != null) {
                        callback.onError(RongIMClient.ErrorCode.UNKNOWN);
                    }
                    return;
                }
                // Only a body code of 200 with a non-empty token counts as success; any other code
                // ends in UNKNOWN with no retry.
                if (res.getIntValue("code") == 200) {
                    String token = res.getString("token");
                    if (TextUtils.isEmpty(token)) {
                        if (callback != null) {
                            callback.onError(RongIMClient.ErrorCode.UNKNOWN);
                        }
                        return;
                    }
                    // The token is cached before connecting, so the next connect reuses it without
                    // another request.
                    PreferenceStore.getInstance(appContext).putValue("sp_rong_cloud_token", token);
                    connectWithToken(token, callback);
                } else {
                    if (callback != null) {
                        callback.onError(RongIMClient.ErrorCode.UNKNOWN);
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                if (callback != null) {
                    callback.onError(RongIMClient.ErrorCode.UNKNOWN);
                }
            }

            @Override
            public void onFinish() {

            }
        };
        // Posts straight through OkGo rather than HttpRequest, with the signed headers from
        // buildHeaders.
        OkGo.<JSONObject>post(Utils.getAbsoluteUrl(appContext.getString(R.string.url_rong_api), "/user/getToken.json"))
                .headers(buildHeaders())
                .params(params)
                .execute(jsonBack);
    }

    /**
     * 构建即时通讯鉴权请求头
     */
    @NonNull
    private static HttpHeaders buildHeaders() {
        // Each call makes a new random nonce and a millisecond timestamp, and the signature is the
        // SHA-1 of the fixed secret string followed by the nonce and then the timestamp, so
        // headers are built per request rather than reused.
        String nonce = UUID.randomUUID().toString();
        String timestamp = "" + System.currentTimeMillis();
        String signature = Utils.encryptSHA1("YOUR_APP_SECRET" + nonce + timestamp);
        HttpHeaders headers = new HttpHeaders();
        headers.put("App-Key", "YOUR_APP_KEY");
        headers.put("Nonce", nonce);
        headers.put("Timestamp", timestamp);
        headers.put("Signature", signature);
        return headers;
    }

    /**
     * 连接融云服务器
     */
    private void connectWithToken(String token, final RongIMClient.ConnectCallback callback) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(Object o) {
                // The SDK's success value is taken to be the connected user id string.
                handleConnected((String) o);
            }

            @Override
            public void onTokenIncorrect() {
                // token 不可用时重新请求 token，最多重试三次
                if (reconnectAttempts <= 2) {
                    reconnectAttempts++;
                    // The same callback is carried into the re-fetch, so the final outcome still
                    // reaches the original caller, and the new token overwrites the cached one.
                    fetchTokenAndConnect(callback);
                    return;
                }
                if (callback != null) {
                    callback.onTokenIncorrect();
                }
            }

            /**
             * 成功连接后执行部分
             *
             * @param userId 已连接的用户 ID
             */
            public void handleConnected(String userId) {
                reconnectAttempts = 0;
                UserInfoBean user = UserSession.getInstance().getUserInfo();
                // Only the nickname is attached, with no portrait, even though the token request
                // sent a photo URL.
                UserInfo currentUserInfo = new UserInfo(userId, user.getNickName(), null);
                RongIM.getInstance().setCurrentUserInfo(currentUserInfo);
                // Attaches the current user info to outgoing messages so recipients can show the
                // sender's name.
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * 发送文本消息
     */
    public static void sendTextMessage(String fromUserId, String toUserId, String textMsg, final HttpCallBack callback) {
        // Publishes a private text message through the RongCloud server API as fromUserId,
        // independent of the SDK connection; a reply code of 200 is success, while any other code,
        // an empty body or a failed request is an empty error.
        JSONObject msgObj = new JSONObject();
        // The text is wrapped as {"content": textMsg} and sent as one JSON string parameter.
        msgObj.put("content", textMsg);
        HttpParams params = new HttpParams();
        params.put("fromUserId", fromUserId); // 发送者用户 ID
        params.put("toUserId", toUserId); // 接收者用户 ID
        params.put("objectName", "RC:TxtMsg"); // 融云文本消息名称
        params.put("content", msgObj.toJSONString()); // 消息包含内容
        JSONCallBack jsonBack = new JSONCallBack() {

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                AppHelper.notifyStart(callback);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject msgInfo = response.body();
                if (msgInfo == null) {
                    AppHelper.notifyResult(new Result.Builder().buildEmptyError(),
                            callback);
                    return;
                }
                if (msgInfo.getIntValue("code") == 200) {
                    AppHelper.notifyResult(new Result.Builder().buildEmptySuccess(),
                            callback);
                } else {
                    AppHelper.notifyResult(new Result.Builder().buildEmptyError(),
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
        };
        // Takes the context from App because this static method has no instance context.
        OkGo.<JSONObject>post(Utils.getAbsoluteUrl(App.getAppContext().getString(R.string.url_rong_api), "/message/private/publish.json"))
                .headers(buildHeaders())
                .params(params)
                .execute(jsonBack);
    }
}
