/*
 * Opens the login screen when the page asks for sign-in, with the extra key_is_auth set to true;
 * the page's arguments are ignored.
 */
package com.go2.amm.jsbridge.handler;

import android.app.Activity;
import android.content.Intent;

import com.go2.amm.ui.activity.LoginActivity;
import com.just.library.AgentWeb;

/**
 * 网页要求登录：打开登录页，登录成功后发出action_auth_success
 */
public class LoginHandler extends JsHandler {

    public LoginHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public void handle(String... args) {
        // Started from the handler's own activity, so no new-task flag is needed.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("key_is_auth", true);
        activity.startActivity(intent);
    }
}
