// Stand-in for AgentWeb 1.x's IWebLayout (com.just.library, not served by any registry): an app-supplied layout that holds the web view (e.g. inside a refresh layout); AgentWeb adds the layout to its parent and uses its web view.
package com.just.library;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWeb();
}
