/*
 * Shares whatever page the web view shows. On the UI thread it reads the page URL and opens a
 * share board limited to three WeChat targets. Only after the user picks one does it build the
 * link card, with title and description from args and the app logo as thumbnail, and send it to
 * that target.
 */
package com.go2.amm.jsbridge.handler;

import android.app.Activity;

import com.go2.amm.R;
import com.just.library.AgentWeb;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 分享当前页面给好友：args[0]标题，args[1]描述；先弹出分享面板选择微信好友/朋友圈/收藏
 */
public class ShareProductHandler extends JsHandler {

    public ShareProductHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public void handle(final String... args) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page being shown is what gets shared; the web view may be read on the UI
                // thread only.
                final String url = agentWeb.getWebCreator().get().getUrl();
                // This first ShareAction only shows the board. The share itself is a second
                // ShareAction, built in the click callback with the platform the user chose.
                new ShareAction(activity)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                UMWeb web = new UMWeb(url);
                                // A missing title or description stays null instead of throwing.
                                // The callback captures args, so it uses the values of this call
                                // even if it runs much later.
                                web.setTitle(args.length > 0 ? args[0] : null);
                                web.setDescription(args.length > 1 ? args[1] : null);
                                web.setThumb(new UMImage(activity, R.drawable.app_logo));
                                new ShareAction(activity).withMedia(web)
                                        .setPlatform(share_media)
                                        .share();
                            }
                        })
                        .open();
            }
        });
    }
}
