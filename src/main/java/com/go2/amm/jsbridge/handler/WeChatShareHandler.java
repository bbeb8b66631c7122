/*
 * Builds a WeChat link card for a product and shares it straight to one fixed target, with no
 * board. The card points at the public detail URL plus the product id and carries the title. Its
 * description is the price, or the title when no price is passed. Its thumbnail is the given
 * picture, or the app logo when none is passed. Subclasses reuse all of this by passing another
 * target to the protected constructor.
 */
package com.go2.amm.jsbridge.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.go2.amm.R;
import com.go2.amm.tools.AppHelper;
import com.just.library.AgentWeb;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享商品到微信好友：args依次为商品id、图片地址、标题[、价格]
 * The product's detail page is shared with its picture as thumbnail, the title, and the price (when
 * the page passes one) as description.
 */
public class WeChatShareHandler extends JsHandler {

    /**
     * Fixed per instance; the public constructor picks WeChat friends.
     */
    private final SHARE_MEDIA platform;

    public WeChatShareHandler(Activity activity, AgentWeb agentWeb) {
        this(activity, agentWeb, SHARE_MEDIA.WEIXIN);
    }

    protected WeChatShareHandler(Activity activity, AgentWeb agentWeb, SHARE_MEDIA platform) {
        super(activity, agentWeb);
        this.platform = platform;
    }

    @Override
    public void handle(final String... args) {
        // Missing trailing args become null. With three args there is no price, so the description
        // falls back to the title. With no args the URL ends in product_id=null.
        final String productId = args.length > 0 ? args[0] : null;
        final String picUrl = args.length > 1 ? args[1] : null;
        final String title = args.length > 2 ? args[2] : null;
        final String price = args.length > 3 ? args[3] : null;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UMWeb web = new UMWeb(AppHelper.getNoLoginUrl("/product/appshow") + "?product_id=" + productId);
                web.setTitle(title);
                // For example, price "12.5" gives the description "￥12.5"; a null or empty price
                // gives the title.
                web.setDescription(TextUtils.isEmpty(price) ? title : String.format("￥%s", price));
                if (TextUtils.isEmpty(picUrl)) {
                    web.setThumb(new UMImage(activity, R.drawable.app_logo));
                } else {
                    web.setThumb(new UMImage(activity, picUrl));
                }
                new ShareAction(activity).withMedia(web)
                        .setPlatform(platform)
                        .share();
            }
        });
    }
}
