// Stand-in for AgentWeb 1.x's WebCreator (com.just.library, not served by any registry): gives the web view that AgentWeb built.
package com.just.library;

import android.webkit.WebView;

public interface WebCreator {
    WebView get();
}
