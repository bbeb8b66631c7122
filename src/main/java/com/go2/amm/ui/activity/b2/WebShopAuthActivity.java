/*
 * Shows shop authorization pages in the inherited web screen, supplying a WebViewClient whose only
 * added behaviour is logging each URL when it finishes loading.
 */
package com.go2.amm.ui.activity.b2;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvishew.xlog.XLog;
import com.go2.amm.ui.activity.WebActivity;

public class WebShopAuthActivity extends WebActivity {

    @Override
    public WebViewClient initToolbar() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                XLog.d(url);
            }
        };
    }

}
