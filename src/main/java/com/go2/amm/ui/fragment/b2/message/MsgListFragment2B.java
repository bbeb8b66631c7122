/*
 * Builds the seller message overview: a child conversation list whose URI is set on entry, and
 * above it a list of message categories filled from the message-list endpoint with type set to
 * last. Each entry of the response's data array becomes an inflated row showing its type as title,
 * its content, its time and an icon picked by messageType, with a divider above it. Tapping a row
 * opens MsgDetailFragment with the row's type and messageType under the keys that fragment reads.
 * When the request fails or returns no data, the whole llContent container is hidden.
 */
package com.go2.amm.ui.fragment.b2.message;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.go2.amm.R;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseFragment;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

public class MsgListFragment2B extends BaseFragment {

    @BindView(R.id.llContent)
    LinearLayout llContent;
    /**
     * Created in initViews from the fragment context and used to inflate each row.
     */
    LayoutInflater inflater;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_message;
    }

    @Override
    protected void initViews() {
        inflater = LayoutInflater.from(getContextSafe());
        setConversationListUri();

        String url = AppHelper.getApiUrl("/seller/api/seller/message-list");
        HttpParams params = new HttpParams();
        params.put("type", "last");
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // A cached response is drawn exactly like a fresh one.
                onSuccess(response);
            }

            @Override
            public void onError(Response<JSONObject> response) {
                llContent.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject body = response.body().getJSONObject("data");
                if (body == null) {
                    llContent.setVisibility(View.GONE);
                } else {
                    final JSONArray jsonArray = body.getJSONArray("data");
                    if (jsonArray == null || jsonArray.size() == 0) {
                        llContent.setVisibility(View.GONE);
                    } else {
                        // Removing all views first means each cached or fresh response rebuilds
                        // the rows rather than adding to those already shown.
                        llContent.removeAllViews();
                        llContent.setVisibility(View.VISIBLE);
                        // Position of the next row and divider pair in llContent, advancing by two
                        // because each item adds two views.
                        int index = 0;
                        for (int i=0; i<jsonArray.size(); i++) {
                            final JSONObject item = jsonArray.getJSONObject(i);
                            View view = inflater.inflate(R.layout.layout_notice_item, llContent, false);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The keys key_title and key_message_type are the ones
                                    // MsgDetailFragment reads in initViews; item is final so each
                                    // listener sees its own row's object.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("key_title", item.getString("type"));
                                    bundle.putString("key_message_type", item.getString("messageType"));
                                    AppHelper.startFragmentActivityWithBundle(getContextSafe(), MsgDetailFragment.class, bundle);
                                }
                            });
                            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                            TextView tvDes = (TextView) view.findViewById(R.id.tvDes);
                            TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
                            ImageView ivHead = (ImageView) view.findViewById(R.id.ivHead);

                            String messageType = item.getString("messageType");
                            // Only the three known message types get an icon; any other value
                            // keeps whatever image the row layout defines.
                            if ("corpnews".equals(messageType)) {
                                ivHead.setImageResource(R.drawable.b2_msg_gongyinshang);
                            } else if ("corplog".equals(messageType)) {
                                ivHead.setImageResource(R.drawable.b2_msg_huoyuan);
                            } else if ("official".equals(messageType)) {
                                ivHead.setImageResource(R.drawable.b2_msg_aimaimai);
                            }

                            tvTitle.setText(item.getString("type"));
                            tvDes.setText(item.getString("content"));
                            tvDate.setText(item.getString("message_create_time"));

                            // Trace: for the first item the row goes to 0 and the divider then to
                            // 0, giving divider, row; the second item uses index 2, giving
                            // divider, row, divider, row.
                            llContent.addView(view, index);
                            View line = new View(getContextSafe());
                            // Full width, 1dp high.
                            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dipToPx(getContextSafe(), 1)));
                            line.setBackgroundColor(getResources().getColor(R.color.divider_color));
                            // the divider is inserted in front of its item
                            llContent.addView(line, index);
                            index += 2;
                        }
                    }
                }
            }
        });
        request.execute();
    }

    private void setConversationListUri() {
        // The child fragment under msgFragment is cast to ConversationListFragment, so the layout
        // must place that type there.
        ConversationListFragment fragment = (ConversationListFragment) getChildFragmentManager().findFragmentById(R.id.msgFragment);
        Uri uri = Uri.parse("rong://" + getContextSafe().getPackageName()).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")//设置群组也会话是聚合显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false").build();        //设置系统会话非聚合显示
        fragment.setUri(uri);
    }
}
