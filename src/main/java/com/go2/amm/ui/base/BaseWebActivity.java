/*
 * Hosts an AgentWeb page inside llRoot, built in initViews with strict security, a default
 * progress indicator, and zoom and font settings. Subclasses customize it through hooks for the
 * web view client, the web layout, the font size, and whether page titles replace the top title.
 * Pause, resume, key, activity-result and destroy events are forwarded to agentWeb, which is
 * non-null only after initViews has run.
 */
package com.go2.amm.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.go2.amm.R;
import com.go2.tool.Utils;
import com.just.library.AgentWeb;
import com.just.library.AgentWebConfig;
import com.just.library.AgentWebSettings;
import com.just.library.ChromeClientCallbackManager;
import com.just.library.IWebLayout;
import com.just.library.WebDefaultSettingsManager;

public class BaseWebActivity extends BaseActivity implements ChromeClientCallbackManager.ReceivedTitleCallback {
    @BindView(R.id.llRoot)
    LinearLayout llRoot;
    protected AgentWeb agentWeb;

    @Override
    protected int getLayoutId() {
        return 0;
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Clears the title until onReceivedTitle supplies the page's own title.
        setTopTitle("");
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(llRoot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setReceivedTitleCallback(this)
                .setWebViewClient(initToolbar())
                .setSecutityType(AgentWeb.SecurityType.strict)
                .setAgentWebSettings(new ZoomFontSettings())
                .setWebLayout(showStoragePermissionDialog())
                .createAgentWeb()
                .ready()
                .create();
    }
    protected boolean shouldSetTitle(){
        return true;
    }
    protected IWebLayout showStoragePermissionDialog(){
        return  null;
    }
    protected WebViewClient initToolbar() {
        return  null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // AgentWeb sees each key first, and only keys it does not consume reach the activity.
        if (agentWeb.handleKeyEvent(keyCode, event))
            return true;

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results go to agentWeb's file upload handling before normal result handling.
        agentWeb.uploadFileResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {

        // Cookies are cleared on every destroy, before the web lifecycle is torn down.
        AgentWebConfig.removeAllCookies();
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Subclasses return false from shouldSetTitle to keep their own title.
        if(shouldSetTitle()){
            setTopTitle(title);
        }
    }

    protected int getFontSize(){
        return 10;
    }

    class ZoomFontSettings extends WebDefaultSettingsManager {
        @Override
        public AgentWebSettings toSetting(WebView webView) {
            // Defaults are applied first so the changes below override them: pinch zoom works, but
            // no on-screen zoom buttons are shown.
            super.toSetting(webView);
            getWebSettings().setBuiltInZoomControls(true);
            getWebSettings().setDisplayZoomControls(false);

            // getFontSize, which is 10 unless overridden, goes through Utils.spToPx with the
            // application context and then becomes the default font size.
            getWebSettings().setDefaultFontSize(Utils.spToPx(getApplicationContext(),getFontSize()));
            return this;
        }
    }
}
