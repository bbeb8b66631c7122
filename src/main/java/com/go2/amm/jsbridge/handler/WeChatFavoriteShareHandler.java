/*
 * Sends the same product card as the friend share to WeChat favourites; only the target passed to
 * the parent differs.
 */
package com.go2.amm.jsbridge.handler;

import android.app.Activity;

import com.just.library.AgentWeb;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 收藏商品到微信收藏：args依次为商品id、图片地址、标题、价格
 */
public class WeChatFavoriteShareHandler extends WeChatShareHandler {

    public WeChatFavoriteShareHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb, SHARE_MEDIA.WEIXIN_FAVORITE);
    }
}
