// Stand-in for AgentWeb 1.x's AgentWeb (com.just.library, not served by any registry): builds an android.webkit.WebView
// (or takes the one of the app's IWebLayout) into the given parent with the given LayoutParams, with a progress bar on
// top, the given settings and WebViewClient, and a WebChromeClient that reports page titles and serves <input
// type=file>; then loads pages, adds JavaScript interfaces, goes back through history and follows the activity's
// lifecycle.
package com.just.library;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {
    /** Request code of the file chooser that a page's <input type=file> opens; its result comes back through uploadFileResult. */
    private static final int REQUEST_FILE_CHOOSER = 0x254;

    public enum SecurityType {
        default_check, strict
    }

    private final Activity activity;
    private final AgentBuilder builder;
    private WebView webView;
    private ProgressBar progressBar;
    private ValueCallback<Uri[]> fileCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AgentWeb(AgentBuilder builder) {
        this.activity = builder.activity;
        this.builder = builder;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    private void build() {
        View content = null;
        if (builder.webLayout != null && builder.webLayout.getLayout() != null) {
            ViewGroup layout = builder.webLayout.getLayout();
            webView = builder.webLayout.getWeb();
            if (webView == null) {
                webView = new WebView(activity);
                layout.addView(webView, new ViewGroup.LayoutParams(-1, -1));
            }
            content = layout;
        } else {
            webView = new WebView(activity);
            content = webView;
        }
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(content, new FrameLayout.LayoutParams(-1, -1));
        if (builder.useIndicator) {
            progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            progressBar.setVisibility(View.GONE);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density + 0.5f);
            frame.addView(progressBar, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
        }
        builder.parent.addView(frame, builder.layoutParams);

        AgentWebSettings settings = builder.settings != null ? builder.settings : new WebDefaultSettingsManager();
        settings.toSetting(webView);
        // Without a client of its own the web view would hand every link to the browser.
        webView.setWebViewClient(builder.webViewClient != null ? builder.webViewClient : new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (builder.titleCallback != null) {
                    builder.titleCallback.onReceivedTitle(view, title);
                }
            }

            // This stub handles only the onShowFileChooser path, which exists from Android 5.0. On
            // older versions a page's file input opens nothing, whereas AgentWeb also handles the
            // older openFileChooser callbacks.
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                try {
                    activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                } catch (ActivityNotFoundException e) {
                    fileCallback = null;
                    return false;
                }
                return true;
            }
        });
        if (builder.securityType == SecurityType.strict && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Before 4.2 every public method of these built-in bridges is reachable from the page.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && getIEventHandler().back();
    }

    public IEventHandler getIEventHandler() {
        return () -> {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        };
    }

    public ILoader getLoader() {
        return new ILoader() {
            @Override
            public void loadUrl(String url) {
                onMain(() -> webView.loadUrl(url));
            }

            @Override
            public void reload() {
                onMain(() -> webView.reload());
            }

            @Override
            public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
                onMain(() -> webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl));
            }
        };
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @Override
            public JsInterfaceHolder addJavaObject(String name, Object object) {
                // Before 4.2 a page could call any public method of the object, so strict mode adds none there.
                if (builder.securityType != SecurityType.strict || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    webView.addJavascriptInterface(object, name);
                }
                return this;
            }
        };
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
                webView.resumeTimers();
            }

            @Override
            public void onPause() {
                webView.onPause();
                webView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                webView.stopLoading();
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            }
        };
    }

    /** Hands the file picked for the page's <input type=file> (or none, when cancelled) to the page. */
    public void uploadFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && fileCallback != null) {
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }

    private void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    /** The builder chain: with(activity).setAgentWebParent(...).useDefaultIndicator().defaultProgressBarColor()...createAgentWeb().ready().create(). */
    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private ChromeClientCallbackManager.ReceivedTitleCallback titleCallback;
        private WebViewClient webViewClient;
        private SecurityType securityType = SecurityType.default_check;
        private AgentWebSettings settings;
        private IWebLayout webLayout;

        private AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A thin progress bar along the top of the page while it loads. */
        public AgentBuilder useDefaultIndicator() {
            useIndicator = true;
            return this;
        }

        /** Keeps the progress bar in the platform's own colour. */
        public AgentBuilder defaultProgressBarColor() {
            // This does nothing in this stub, where the bar is the platform's horizontal
            // ProgressBar built in build(). AgentWeb instead draws its own indicator view in its
            // default colour.
            return this;
        }

        public AgentBuilder setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
            this.titleCallback = callback;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setSecutityType(SecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        public AgentBuilder setAgentWebSettings(AgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebLayout(IWebLayout webLayout) {
            this.webLayout = webLayout;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;
        private boolean ready;

        private PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /** Builds the web view into its parent. */
        public PreAgentWeb ready() {
            if (!ready) {
                agentWeb.build();
                ready = true;
            }
            return this;
        }

        public AgentWeb create() {
            ready();
            return agentWeb;
        }
    }
}
