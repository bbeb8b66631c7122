/*
 * Handles two push broadcasts. A registration broadcast stores the device's registration id in
 * preferences. A custom-message broadcast adds one to an unread counter kept in a database row per
 * message type, then posts an event if the type is "content". Other actions are ignored.
 */
package com.go2.amm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.go2.amm.core.PreferenceStore;
import com.go2.amm.entity.JPushMessage;
import com.go2.amm.event.EventObject;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * 极光推送接收器：保存注册ID，按类型累计未读的自定义消息
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // AccountManager.login sends this id with the sign-in.
            String registrationId = intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID);
            PreferenceStore.getInstance(context).putValue("sp_jpush_registration_id", registrationId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String type = intent.getStringExtra(JPushInterface.EXTRA_CONTENT_TYPE);
            // Messages without a content type are never counted.
            if (TextUtils.isEmpty(type)) {
                return;
            }
            // One row per type counts its unread messages. MainActivity shows the business circle
            // dot for type "content" and zeroes the count when the circle is refreshed.
            JPushMessage message = DataSupport.where("type=?", type).findFirst(JPushMessage.class);
            if (message == null) {
                message = new JPushMessage();
                message.setType(type);
            }
            message.setUnreadCount(message.getUnreadCount() + 1);
            message.save();
            // Only "content" posts the event; other types are counted silently.
            if ("content".equals(type)) {
                EventBus.getDefault().post(new EventObject("tag_msg_business_article"));
            }
        }
    }
}
