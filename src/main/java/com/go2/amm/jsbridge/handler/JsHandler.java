/*
 * Base for the handlers the web page can call: each one keeps the hosting activity and the web
 * wrapper given at construction, and acts on the string arguments the page passes.
 */
package com.go2.amm.jsbridge.handler;

import android.app.Activity;

import com.just.library.AgentWeb;

/**
 * 网页js调用的处理器，由Go2Interface按类名注册，callHandler时执行handle
 * Calls from the page arrive on the JavaBridge thread; handlers that touch views or the web view
 * move to the UI thread themselves.
 */
public abstract class JsHandler {

    protected Activity activity;
    protected AgentWeb agentWeb;

    public JsHandler(Activity activity, AgentWeb agentWeb) {
        this.activity = activity;
        this.agentWeb = agentWeb;
    }

    /**
     * The page may pass fewer values than a handler reads, so subclasses check args.length before
     * indexing.
     */
    public abstract void handle(String... args);
}
