/*
 * Shows a product page in the inherited web view and hides or shows the toolbar according to the
 * URL being loaded. The no-login product show page is checked in three places. initExtras checks
 * the starting url, onPageStarted checks each navigation and also drops all cookies and the back
 * history, and onReceivedTitle checks again when a title arrives. onPageFinished shows a bottom
 * tip over the content only while an authorize page on one fixed host is loaded, creating the tip
 * the first time it is needed.
 */
package com.go2.amm.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.go2.amm.R;
import com.go2.amm.tools.AppHelper;
import com.go2.tool.Utils;
import com.just.library.AgentWebConfig;

public class ProductDetailActivity extends WebActivity {

    /**
     * Created by addAuthTip and afterwards only switched between VISIBLE and GONE, so null means
     * the tip has never been needed yet.
     */
    TextView authTipView;

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        super.initExtras(savedInstanceState);
        // url is read here after super.initExtras has run, so the toolbar is already hidden before
        // the show page starts loading.
        if (url.startsWith(AppHelper.getNoLoginUrl("/product/appshow"))) {
            setTopTitle((CharSequence) null);
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // There are four cases, chosen by URL prefix or substring. The show page and any URL
        // containing the image host lose both title and toolbar. Two fixed HTTPS hosts show the
        // toolbar but keep the current title. Every other URL takes the page title through super.
        // An empty URL changes nothing.
        if (!TextUtils.isEmpty(view.getUrl())) {
            if (view.getUrl().startsWith(AppHelper.getNoLoginUrl("/product/appshow"))) {
                setTopTitle((CharSequence) null);
                toolbar.setVisibility(View.GONE);
            } else if (view.getUrl().startsWith("https://oauth.mogujie.com") ||
                    view.getUrl().startsWith("https://h5.weidian.com")) {
                toolbar.setVisibility(View.VISIBLE);
            } else if (view.getUrl().contains("papi.ximgs.net")) {
                setTopTitle((CharSequence) null);
                toolbar.setVisibility(View.GONE);
            } else {
                super.onReceivedTitle(view, title);
                toolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected WebViewClient initToolbar() {
        // Returns the WebViewClient that decides toolbar and tip visibility for each page as it
        // starts and finishes.
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                XLog.d(url);
                if (!TextUtils.isEmpty(url) && url.startsWith(AppHelper.getNoLoginUrl("/product/appshow"))) {
                    setTopTitle((CharSequence) null);
                    toolbar.setVisibility(View.GONE);
                    //去掉cookie
                    AgentWebConfig.removeAllCookies();
                    // Clearing history on reaching the show page means back navigation cannot
                    // return to pages visited before it.
                    agentWeb.getWebCreator().get().clearHistory();
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The first load of the authorize URL builds the tip, and leaving for any other
                // URL hides it. A later return only makes it visible again, so the view is added
                // to the content once.
                if (!TextUtils.isEmpty(url) && url.startsWith("https://oauth.jd.com/oauth/authorize")) {
                    if (authTipView == null) {
                        addAuthTip();
                    } else {
                        authTipView.setVisibility(View.VISIBLE);
                    }
                } else if (authTipView != null) {
                    authTipView.setVisibility(View.GONE);
                }
            }
        };
    }

    private void addAuthTip() {
        // Padding is 10dp on each side. The tip spans the full width at the bottom, 60dp above the
        // bottom edge, and is layered over the existing content by addContentView.
        int padding = Utils.dipToPx(this, 10);
        authTipView = new TextView(this);
        authTipView.setText(R.string.tip_jd_auth);
        authTipView.setGravity(Gravity.CENTER);
        authTipView.setTextSize(12);
        authTipView.setPadding(padding, 0, padding, 0);
        authTipView.setTextColor(getResources().getColor(R.color.price_color_2b));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = Utils.dipToPx(getApplicationContext(), 60);
        addContentView(authTipView, params);
    }
}
