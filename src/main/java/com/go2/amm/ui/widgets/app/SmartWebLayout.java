/*
 * Serves as an IWebLayout for the web library by returning a SmartRefreshLayout as the container
 * layout and a WebView as the web view, each held in a private field.
 */
package com.go2.amm.ui.widgets.app;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.just.library.IWebLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SmartWebLayout implements IWebLayout {
    private SmartRefreshLayout refreshLayout;
    private WebView webView;
    @NonNull
    @Override
    public ViewGroup getLayout() {
        return refreshLayout;
    }

    @Nullable
    @Override
    public WebView getWeb() {
        return webView;
    }
}
