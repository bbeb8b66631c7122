/*
 * Shares a product to WeChat Moments through the parent's card building, then reports the product
 * id (args[0]) to the seller API as published.
 */
package com.go2.amm.jsbridge.handler;

import android.app.Activity;

import com.go2.amm.api.SellerApi;
import com.just.library.AgentWeb;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 发布商品到微信朋友圈：args依次为商品id、图片地址、标题
 */
public class WeChatCircleShareHandler extends WeChatShareHandler {

    public WeChatCircleShareHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    @Override
    public void handle(String... args) {
        // The parent only posts the share to the UI thread, so the report below goes out whether
        // or not the share succeeds.
        super.handle(args);
        //发布到微信朋友圈动态
        if (args.length > 0) {
            new SellerApi().publishWeixinSns(activity, args[0]);
        }
    }
}
