/*
 * Opens a merchant's home screen for the user id the page passes first; no arguments or an empty
 * first one does nothing.
 */
package com.go2.amm.jsbridge.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.go2.amm.tools.AppHelper;
import com.just.library.AgentWeb;

/**
 * 网页打开店铺：args[0]为店铺（供应商）的用户id
 */
public class OpenUrlHandler extends JsHandler {

    public OpenUrlHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public void handle(String... args) {
        if (args.length > 0 && !TextUtils.isEmpty(args[0])) {
            AppHelper.openMerchantHome(activity, args[0]);
        }
    }
}
