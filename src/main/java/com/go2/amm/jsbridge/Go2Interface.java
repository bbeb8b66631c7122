/*
 * Exposes Java methods to page JavaScript through the WebView bridge: account info, clipboard,
 * image saving, sharing, chat, status-bar colour and navigation. Actions with their own logic go
 * to the handlers registered in registerHandlers, picked by class in callHandler; the rest act
 * directly on the activity or the AgentWeb view. Bridge methods are not called on the UI thread,
 * so anything that touches views or finishes the activity is posted with runOnUiThread, while
 * saveCodeImg can block on its download.
 */
package com.go2.amm.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.bumptech.glide.Glide;
import com.elvishew.xlog.XLog;
import com.go2.amm.core.ActivityStack;
import com.go2.amm.core.UserSession;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.event.EventObject;
import com.go2.amm.jsbridge.handler.AskPriceHandler;
import com.go2.amm.jsbridge.handler.LoginHandler;
import com.go2.amm.jsbridge.handler.OpenUrlHandler;
import com.go2.amm.jsbridge.handler.ShareProductHandler;
import com.go2.amm.jsbridge.handler.WeChatCircleShareHandler;
import com.go2.amm.jsbridge.handler.WeChatFavoriteShareHandler;
import com.go2.amm.jsbridge.handler.WeChatShareHandler;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b2.ShopAuthActivity;
import com.go2.tool.Utils;
import com.jaeger.library.StatusBarUtil;
import com.just.library.AgentWeb;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 页面上的js方法名字和本地定义的java方法名字是一样的,
 * 这两个参数的类型也要一致,参数个数也要一致
 */
public class Go2Interface extends BaseJsInterface {

    public Go2Interface(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    protected void registerHandlers() {
        registerHandler(new OpenUrlHandler(activity,agentWeb));
        registerHandler(new LoginHandler(activity,agentWeb));
        registerHandler(new ShareProductHandler(activity,agentWeb));
        registerHandler(new WeChatShareHandler(activity,agentWeb));
        registerHandler(new WeChatFavoriteShareHandler(activity,agentWeb));
        registerHandler(new AskPriceHandler(activity,agentWeb));
        registerHandler(new WeChatCircleShareHandler(activity,agentWeb));
    }

    @JavascriptInterface
    public void goLogin() {
        callHandler(LoginHandler.class);
    }

    @JavascriptInterface
    public String getUserInfo() {
        // Returns an empty string when logged out or when either encrypted value is empty;
        // otherwise a query fragment such as userId=abc&token=xyz.
        String result = "" ;
        if(!UserSession.getInstance().isLoggedIn()) {
        	return result ;
        }
        UserInfoBean u = UserSession.getInstance().getUserInfo();
		String token = u.getEncryptToken() ;
        String userId = u.getEncryptUserId() ;
        if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
			StringBuffer sb = new StringBuffer();
			sb.append("userId=").append(userId);
			sb.append("&");
			sb.append("token=").append(token);
			result = sb.toString();
		}
        return result ;
    }

    @JavascriptInterface
    public void goToStore(String companyId) {
        callHandler(OpenUrlHandler.class,companyId);
    }

    @JavascriptInterface
    public void setToFriend(String title, String des) {
        XLog.d("id=%s,description=%s",title,des);
        callHandler(ShareProductHandler.class, title,des) ;
    }

    @JavascriptInterface
    public String copyUrl(String url) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(url);
        // Returns 1 unconditionally once the text is placed on the clipboard.
        return "1";
    }

    @JavascriptInterface
    public String saveCodeImg(String url) {
        try {
            // get() blocks until Glide finishes the download to a file; this works because bridge
            // calls arrive off the main thread.
            File pic = Glide.with(activity).downloadOnly().load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();//Glide不能在主线程中请求加载图片
            if (pic != null && pic.exists()) {
                Utils.saveImageAlbum(activity, pic);
                // Returns 1 when the file was saved to the album, and 0 when no file was produced
                // or any exception was thrown.
                return "1";
            } else {
                return "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            XLog.e("Go2Interface", e);
            return "0";
        }
    }

    @JavascriptInterface
    public void collectionForWeixin(String productId, String picUrl, String title, String price) {
        XLog.d("url=%s,img=%s,title=%s,des=%s",productId,picUrl,title,price);
        callHandler(WeChatFavoriteShareHandler.class,productId,picUrl,title,price) ;
    }

    @JavascriptInterface
    public void goXundan(String productId) {
        callHandler(AskPriceHandler.class,productId) ;
    }

    @JavascriptInterface
    public void openQQ(String qq) {
       AppHelper.openQqChat(qq);
    }

    @JavascriptInterface
    public void chatOnline(String toPerson, String toName) {
       AppHelper.startChat(activity,toPerson,toName);
    }

    @JavascriptInterface
    public void goPublish(String url) {
        // Hands the URL to whatever app handles a VIEW intent instead of loading it in this
        // WebView.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void changeTopbarColor(final String color, final float alpha) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Converts opacity to the transparency value StatusBarUtil takes: alpha 1 gives 0,
                // alpha 0.2 gives 204, alpha 0 gives 255; the cast truncates toward zero.
                int colorInt = (int) (255 * (1 - alpha));
                // color must be a string Color.parseColor accepts, such as #RRGGBB.
                StatusBarUtil.setColor(activity, Color.parseColor(color), colorInt);
            }
        });
    }

    @JavascriptInterface
    public void goBack() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the web view does not handle the back step, the activity is closed instead.
                if (!agentWeb.getIEventHandler().back()) {
                    activity.finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void pubToWeixin(String productId, String picUrl, String title, String price) {
        callHandler(WeChatCircleShareHandler.class,productId,picUrl,title) ;
    }

    @JavascriptInterface
    public void backToStoreList() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The event is posted first, then every ShopAuthActivity in the stack and this
                // activity are finished.
                EventBus.getDefault().post(new EventObject("tag_shop_auth_success"));
                ActivityStack.getInstance().finishActivitiesOfClass(ShopAuthActivity.class);
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void backToProductDetail(final String product_id) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // History is cleared and the product page loads in place; for example product_id
                // 88 gives the no-login URL for /product/appshow followed by ?product_id=88.
                agentWeb.getWebCreator().get().clearHistory();
                String baseUrl = AppHelper.getNoLoginUrl("/product/appshow");
                StringBuffer urlSb = new StringBuffer();
                urlSb.append(baseUrl).append("?");
                urlSb.append("product_id=").append(product_id);
                agentWeb.getLoader().loadUrl(urlSb.toString());
            }
        });
    }
}
