/*
 * Shows a single IM conversation opened from a URI whose query carries targetId and title and
 * whose last path segment names the conversation type. onCreate reads these into fields, shows the
 * passed title at once, then replaces it with the peer's brand or nickname once the user-info
 * request succeeds. For a "rong" scheme URI it connects to the IM service when the launch came
 * from a push or the IM client is unavailable, and only after a successful connect points the
 * layout's conversation fragment at a rebuilt conversation URI. Back presses go to that fragment
 * first.
 */
package com.go2.amm.ui.activity.rongcloud;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.go2.amm.R;
import com.go2.amm.api.UserAvatarApi;
import com.go2.amm.core.RongCloudManager;
import com.go2.amm.entity.UserInfoBean;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * 消息聊天详情Activity
 */
public class ChatActivity extends FragmentActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private String targetId;
    private String title;
    private Conversation.ConversationType conversationType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_chat);

        ButterKnife.bind(this);

        tvTitle.setText("");

        Intent intent = getIntent();

        // targetId feeds both the user-info request below and the conversation URI built in
        // loadConversation after connecting.
        targetId = intent.getData().getQueryParameter("targetId");
        title = intent.getData().getQueryParameter("title");
        tvTitle.setText(title);
        // The last path segment is upper-cased to match an enum constant, e.g. "private" becomes
        // PRIVATE; a segment with no matching constant makes valueOf throw
        // IllegalArgumentException.
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));

        new UserAvatarApi().loadUserInfo(this, targetId, new HttpCallBack() {
            @Override
            public void onResult(Result result) {
                // Only a SUCCESS result touches the title; any other result leaves the title taken
                // from the URI in place.
                if (result.getCode() == Result.ResultCode.SUCCESS) {
                    UserInfoBean userInfoBean = (UserInfoBean) result.getData();
                    if ("1".equals(userInfoBean.getIs_vip())) {//会员在名称后加“（会员）”，有品牌名时优先显示品牌名
                        if (TextUtils.isEmpty(userInfoBean.getBrand())) {
                            tvTitle.setText(String.format("%s（会员）", userInfoBean.getNickName()));
                        } else {
                            tvTitle.setText(String.format("%s（会员）", userInfoBean.getBrand()));
                        }
                    } else {
                        if (TextUtils.isEmpty(userInfoBean.getBrand())) {
                            tvTitle.setText(userInfoBean.getNickName());
                        } else {
                            tvTitle.setText(userInfoBean.getBrand());
                        }
                    }
                }
            }
        });

        RongCloudManager.getInstance(this).reconnectIfDisconnected();

        handleIntent(intent);
    }

    @OnClick(R.id.flBack)
    public void btnBack() {
        // Routed through onBackPressed rather than finish, so the conversation fragment gets the
        // chance to handle back first.
        onBackPressed();
    }

    /**
     * Does nothing without URI data or for a scheme other than "rong"; a non-push launch while the
     * IM client exists also skips connecting, so loadConversation is not reached from here in that
     * case.
     */
    private void handleIntent(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }

        if (intent.getData().getScheme().equals("rong")) {
            //从推送进入或IM客户端不可用时，先连接再加载会话
            if (intent.getData().getQueryParameter("push") != null
                    && intent.getData().getQueryParameter("push").equals("true")) {
                connectRongIM();
            } else {
                if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
                    connectRongIM();
                }
            }
        }
    }

    /**
     * Only onSuccess leads on to loadConversation; the token and error callbacks are empty, so a
     * failed connect leaves the fragment's URI unset by this class.
     */
    private void connectRongIM() {

        RongCloudManager.getInstance(this).connect(new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(Object o) {
                // The success value is cast to String and passed on as the user id, which
                // onConnected does not use.
                onConnected((String) o);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            // Not a callback override but a helper of this anonymous class; it reads
            // conversationType and targetId, which onCreate sets before connect is called.
            public void onConnected(String userId) {
                loadConversation(conversationType, targetId);
            }
        });

    }

    private void loadConversation(Conversation.ConversationType type, String targetId) {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.chatFragment);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();
        fragment.setUri(uri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session timing starts here and is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Looked up by the same id that loadConversation uses.
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.chatFragment);
        // Finishes when the fragment returns false. When the fragment returns true it has handled
        // back itself; when it is absent, the default back handling runs.
        if (fragment != null && !fragment.onBackPressed()) {
            finish();
        } else if (fragment == null) {
            super.onBackPressed();
        }

    }
}
