/*
 * Shows the message centre: an embedded instant-messaging conversation list, plus one row per
 * message category fetched from the last-message endpoint. initViews first captures an inflater
 * and points the child conversation fragment at its list URI, then sends the request. Both the
 * cached and the network responses go through onSuccess, which rebuilds llContent from scratch.
 * Each row gets an icon chosen by its "key", and a click either opens the enquiry list activity or
 * starts NoticeDetailFragment with the row's name and key as arguments. An error or an empty
 * "data" array hides the whole category section.
 */
package com.go2.amm.ui.fragment.b1.message;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.go2.amm.R;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b1.message.EnquiryMsgListActivity;
import com.go2.amm.ui.base.BaseFragment;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.lzy.okgo.model.Response;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

public class MsgListFragment extends BaseFragment {

    @BindView(R.id.llContent)
    LinearLayout llContent;

    /**
     * Set in initViews before the request is sent, so it is ready when the callback inflates rows.
     */
    LayoutInflater inflater;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_message;
    }

    @Override
    protected void initViews() {
        inflater = LayoutInflater.from(getContextSafe());
        setupConversationList();
        String url = AppHelper.getApiUrl("/api/message/last-message");
        HttpRequest request = new HttpRequest(this, url);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // Cached data is drawn at once; the later network response runs through onSuccess
                // again and replaces it.
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONArray jsonArray = response.body().getJSONArray("data");
                if (null == jsonArray || jsonArray.size() == 0) {
                    llContent.setVisibility(View.GONE);
                    return;
                }
                llContent.setVisibility(View.VISIBLE);
                // onSuccess can run twice, once for the cache and once for the network, so without
                // clearing first every row would appear twice.
                llContent.removeAllViews();
                // Counts children of llContent, not JSON items: each item adds a row and a
                // divider, hence the double increment at the end of the loop.
                int positon = 0;
                for (int i = 0; i < jsonArray.size(); i++) {
                    final JSONObject item = jsonArray.getJSONObject(i);
                    View view = inflater.inflate(R.layout.layout_notice_item, llContent, false);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener reads the captured item at click time; "enquiry" rows
                            // go to their own activity, while every other key, including keys with
                            // no icon, opens the generic notice detail screen.
                            if ("enquiry".equals(item.getString("key"))) {
                                openActivity(EnquiryMsgListActivity.class);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("key_title", item.getString("name"));
                                bundle.putString("key_message_type", item.getString("key"));
                                AppHelper.startFragmentActivityWithBundle(getContextSafe(), NoticeDetailFragment.class, bundle);
                            }
                        }
                    });
                    TextView tvTitle = view.findViewById(R.id.tvTitle);
                    TextView tvDes = view.findViewById(R.id.tvDes);
                    TextView tvDate = view.findViewById(R.id.tvDate);
                    ImageView ivHead = view.findViewById(R.id.ivHead);
                    // Keys other than these three set no icon, so the row keeps the image its
                    // layout declares.
                    String key = item.getString("key");
                    if ("system".equals(key)) {
                        ivHead.setImageResource(R.drawable.msg_xitong);
                    } else if ("order".equals(key)) {
                        ivHead.setImageResource(R.drawable.msg_dingdan);
                    } else if ("enquiry".equals(key)) {
                        ivHead.setImageResource(R.drawable.msg_xundan);
                    }
                    tvTitle.setText(item.getString("name"));
                    tvDate.setText(item.getString("create_time"));
                    // A missing or empty message shows fixed placeholder text instead of a blank
                    // line.
                    if (TextUtils.isEmpty(item.getString("message"))) {
                        tvDes.setText("暂无消息");
                    } else {
                        tvDes.setText(item.getString("message"));
                    }
                    llContent.addView(view, positon);
                    //分割线
                    View partLine = new View(getContextSafe());
                    partLine.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Utils.dipToPx(getContextSafe(), 0.8f)));
                    partLine.setBackgroundColor(getResources().getColor(R.color.divider_color));
                    // The divider is inserted at the same index as its row, so it lands above the
                    // row. With two items, row0 goes to 0 and its divider to 0, giving [div,row0];
                    // row1 then goes to 2 and its divider to 2, giving [div,row0,div,row1].
                    llContent.addView(partLine, positon);
                    positon++;
                    positon++;
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A failure hides only the category section; the conversation list stays visible.
                llContent.setVisibility(View.GONE);
            }
        });
        request.execute();
    }

    private void setupConversationList() {
        ConversationListFragment fragment = (ConversationListFragment) getChildFragmentManager().findFragmentById(R.id.msgFragment);
        Uri uri = Uri.parse("rong://" + getContextSafe().getPackageName()).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")//设置群组会话聚合显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false") //系统消息
                .build();
        fragment.setUri(uri);
    }
}
