// Stand-in for AgentWeb 1.x's JsInterfaceHolder (com.just.library, not served by any registry): adds the app's Java objects to the page's JavaScript.
package com.just.library;

public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObject(String name, Object object);
}
