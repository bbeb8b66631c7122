/*
 * Base for WebView JavaScript bridges: subclasses register JsHandler instances keyed by class
 * name, and bridge methods dispatch to them through callHandler with string arguments.
 */
package com.go2.amm.jsbridge;

import android.app.Activity;

import com.go2.amm.jsbridge.handler.JsHandler;
import com.just.library.AgentWeb;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseJsInterface {

    protected Activity activity ;
    protected AgentWeb agentWeb ;
    private Map<String,JsHandler> handlers = new HashMap<>();

    public BaseJsInterface(Activity activity, AgentWeb agentWeb) {
        this.activity = activity;
        this.agentWeb = agentWeb;
        // Called from the superclass constructor, so activity and agentWeb are already set but a
        // subclass's own fields are not yet initialized when registerHandlers runs.
        registerHandlers();
    }

    // 按处理器类名查找已注册的处理器并执行
    protected void callHandler(Class type,String... args) {
        JsHandler handler = handlers.get(type.getName());
        if(handler!=null)handler.handle(args);
    }

    protected abstract void registerHandlers() ;

    protected void registerHandler(JsHandler handler) {
        if(handler!=null) {
            // A second handler of the same class replaces the first.
            handlers.put(handler.getClass().getName(),handler);
        }
    }


}
