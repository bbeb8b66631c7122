// Stand-in for AgentWeb 1.x's AgentWebSettings (com.just.library, not served by any registry): applies settings to the web view AgentWeb builds.
package com.just.library;

import android.webkit.WebView;

public interface AgentWebSettings {
    AgentWebSettings toSetting(WebView webView);
}
