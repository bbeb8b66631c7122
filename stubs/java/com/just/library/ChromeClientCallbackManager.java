// Stand-in for AgentWeb 1.x's ChromeClientCallbackManager (com.just.library, not served by any registry): holds the callback that receives each page title.
package com.just.library;

import android.webkit.WebView;

public class ChromeClientCallbackManager {

    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
