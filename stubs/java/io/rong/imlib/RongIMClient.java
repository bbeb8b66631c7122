// Stand-in for RongCloud IMLib's RongIMClient (the hosted IM service; no SDK can be had here).
// In memory, no network: it holds the connection state, the user-info cache and every conversation
// of the process's users. Tokens are "rc-token:<userId>" (issued by the backend stand-in's
// POST user/getToken.json); connect answers with the user id read from the token, any other token is
// incorrect. A message is put into the conversations of both its sender and its receiver. Messages
// that the app publishes through the IM server API (POST .../message/private/publish.json, answered
// with code 200) are taken from the app's OkGo client (an interceptor added at init) and delivered
// the same way.
package io.rong.imlib;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class RongIMClient {
    public static final String TOKEN_PREFIX = "rc-token:";
    private static final RongIMClient instance = new RongIMClient();
    private static ConnectionStatusListener statusListener;

    private final DataSetObservable observable = new DataSetObservable();
    private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<>();
    // owner user id -> conversation key ("type:targetId") -> conversation; touched on the main thread
    private final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private boolean attachUserInfo;
    private final Interceptor publishRelay = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            if (request.url().encodedPath().endsWith("/message/private/publish.json")
                    && request.body() != null && response.isSuccessful()) {
                try {
                    JSONObject answer = JSON.parseObject(response.peekBody(65536).string());
                    if (answer != null && answer.getIntValue("code") == 200) {
                        Buffer form = new Buffer();
                        request.body().writeTo(form);
                        relay(form.readUtf8());
                    }
                } catch (RuntimeException e) {
                    // an answer or a content that is not JSON delivers nothing
                }
            }
            return response;
        }
    };

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Starts the process's IM client afresh: disconnected, with nothing in memory. */
    public static void init(Context context, String appKey) {
        instance.currentUserId = null;
        instance.status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        instance.userInfoCache.clear();
        instance.conversations.clear();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (!client.interceptors().contains(instance.publishRelay)) {
            OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(instance.publishRelay).build());
        }
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                String userId = token != null && token.startsWith(TOKEN_PREFIX) ? token.substring(TOKEN_PREFIX.length()) : "";
                if (userId.isEmpty()) {
                    instance.setStatus(null, ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                } else {
                    instance.setStatus(userId, ConnectionStatusListener.ConnectionStatus.CONNECTED);
                    if (callback != null) {
                        callback.onSuccess(userId);
                    }
                }
            }
        });
        return instance;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void logout() {
        setStatus(null, ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private void setStatus(String userId, ConnectionStatusListener.ConnectionStatus newStatus) {
        currentUserId = userId;
        status = newStatus;
        if (statusListener != null) {
            statusListener.onChanged(newStatus);
        }
        observable.notifyChanged();
    }

    public void setMessageAttachedUserInfo(boolean attach) {
        attachUserInfo = attach;
    }

    public void refreshUserInfoCache(UserInfo info) {
        if (info != null && info.getUserId() != null) {
            userInfoCache.put(info.getUserId(), info);
            notifyChanged();
        }
    }

    /** The cached name of a user, else the id. */
    public String getUserName(String userId) {
        UserInfo info = userInfoCache.get(userId);
        return info != null && info.getName() != null ? info.getName() : userId;
    }

    public void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void notifyChanged() {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                observable.notifyChanged();
            }
        });
    }

    /** The current user's conversations of the given types that hold messages, latest first. */
    public List<Conversation> getConversationList(List<Conversation.ConversationType> types) {
        List<Conversation> list = new ArrayList<>();
        Map<String, Conversation> own = currentUserId == null ? null : conversations.get(currentUserId);
        if (own != null) {
            for (Conversation c : own.values()) {
                if (types.contains(c.getConversationType()) && !c.getMessages().isEmpty()) {
                    list.add(c);
                }
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        return list;
    }

    /** The current user's messages with the target, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        if (currentUserId == null) {
            return Collections.emptyList();
        }
        return conversation(currentUserId, type, targetId).getMessages();
    }

    /** Sends a text message from the current user; false when not connected. */
    public boolean sendTextMessage(Conversation.ConversationType type, String targetId, String text) {
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            return false;
        }
        UserInfo sender = attachUserInfo ? userInfoCache.get(currentUserId) : null;
        deliver(type, currentUserId, targetId, text, sender);
        return true;
    }

    private void deliver(Conversation.ConversationType type, String fromUserId, String toUserId, String text, UserInfo sender) {
        Message message = new Message(fromUserId, text, System.currentTimeMillis(), sender);
        conversation(fromUserId, type, toUserId).getMessages().add(message);
        if (!fromUserId.equals(toUserId)) {
            conversation(toUserId, type, fromUserId).getMessages().add(message);
        }
        observable.notifyChanged();
    }

    private Conversation conversation(String ownerId, Conversation.ConversationType type, String targetId) {
        Map<String, Conversation> own = conversations.get(ownerId);
        if (own == null) {
            own = new HashMap<>();
            conversations.put(ownerId, own);
        }
        String key = type.getName() + ":" + targetId;
        Conversation c = own.get(key);
        if (c == null) {
            c = new Conversation(type, targetId);
            own.put(key, c);
        }
        return c;
    }

    /** Delivers a private text message that the IM server API accepted from the app. */
    private void relay(String form) throws IOException {
        final Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        final String from = fields.get("fromUserId");
        final String to = fields.get("toUserId");
        if (from == null || to == null || fields.get("content") == null || !"RC:TxtMsg".equals(fields.get("objectName"))) {
            return;
        }
        final String text = JSON.parseObject(fields.get("content")).getString("content");
        onMainThread(new Runnable() {
            @Override
            public void run() {
                deliver(Conversation.ConversationType.PRIVATE, from, to, text, null);
            }
        });
    }

    /**
     * Only UNKNOWN exists here, while the SDK's ErrorCode lists many specific codes.
     */
    public enum ErrorCode {
        UNKNOWN
    }

    /** The callers override onSuccess(Object) and read the connected user id from it. */
    public abstract static class ConnectCallback {
        public abstract void onSuccess(Object userId);

        /**
         * Never called in this stub, where connect only succeeds or reports an incorrect token;
         * the SDK calls onError when a connection fails for other reasons.
         */
        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED(0, "Connected."),
            DISCONNECTED(1, "Disconnected."),
            /**
             * Never set by this stub, which has no server or other device, and neither is
             * SERVER_INVALID; only CONNECTED, DISCONNECTED and TOKEN_INCORRECT occur here, while
             * the SDK also reports such states from its connection.
             */
            KICKED_OFFLINE_BY_OTHER_CLIENT(2, "Logged in on another device."),
            TOKEN_INCORRECT(3, "Token incorrect."),
            SERVER_INVALID(4, "Server invalid.");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
