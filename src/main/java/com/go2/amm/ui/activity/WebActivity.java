/*
 * Shows a web page in the AgentWeb-based base screen, loading the URL from the "key_url" extra and
 * exposing a "go2" JavaScript object. The toolbar follows the page. Pages under the no-login
 * "/product/appshow" path hide the toolbar and title, URLs containing "/special/app-show" get a
 * white bar with black text, and other pages use colorPrimary with white text. This styling is
 * applied once before loading and again in onPageStarted for each navigation, and onReceivedTitle
 * re-applies the hide or show rule when a title arrives.
 */
package com.go2.amm.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.go2.amm.R;
import com.go2.amm.jsbridge.Go2Interface;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseWebActivity;
import com.go2.amm.ui.widgets.app.SmartWebLayout;
import com.jaeger.library.StatusBarUtil;
import com.just.library.AgentWebConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WebActivity extends BaseWebActivity {
  protected String url;
  SmartWebLayout refreshHolder;

  @Override protected void initExtras(Bundle savedInstanceState) {
    // Toolbar navigation first steps back through web history, and closes the screen only when
    // there is no page to go back to.
    toolbar.setNavigationOnClickListener(v -> {
      if (!agentWeb.getIEventHandler().back()) {
        finish();
      }
    });

    url = getIntent().getStringExtra("key_url");
    // With no URL the method returns early: no styling, no refresh listener, no JS object, and
    // nothing is loaded.
    if (TextUtils.isEmpty(url)) {
      return;
    }

    if (url.startsWith(AppHelper.getNoLoginUrl("/product/appshow"))) {
      setTopTitle(null);
      toolbar.setVisibility(View.GONE);
    }
    this.applyTopBarStyle(url, false);
    if (refreshHolder != null) {
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) refreshHolder.getLayout();
      // Pull-to-refresh reloads the page. finishRefresh(2000) ends the refresh indicator after
      // 2000 ms, whether or not the reload has finished.
      refreshLayout.setOnRefreshListener(refresh -> {
        agentWeb.getLoader().reload();
        refresh.finishRefresh(2000);
      });
    }
    // Added before loadUrl so that the first page load can already see the go2 object.
    agentWeb.getJsInterfaceHolder().addJavaObject("go2", new Go2Interface(this, agentWeb));

    agentWeb.getLoader().loadUrl(url);
  }

  /**
   * isLoaded changes only the non-app-show case: false applies the colorPrimary style, true leaves
   * the bar as it is. Example: start on an ordinary URL and the bar is colorPrimary; navigate to
   * an app-show URL and it turns white; navigate back to an ordinary URL and it stays white.
   */
  private void applyTopBarStyle(String curr, boolean isLoaded) {
    if (isLoaded) {
      if (curr.contains("/special/app-show")) {
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tvTopTitle)).setTextColor(
            getResources().getColor(R.color.black));
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
      }
    } else {
      if (curr.contains("/special/app-show")) {
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tvTopTitle)).setTextColor(
            getResources().getColor(R.color.black));
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
      } else {
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ((TextView) findViewById(R.id.tvTopTitle)).setTextColor(
            getResources().getColor(R.color.white));
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary));
        toolbar.setNavigationIcon(R.drawable.back_white);
      }
    }
  }

  @Override public void onReceivedTitle(WebView view, String title) {
    // When the web view reports no URL, the title is ignored and the toolbar is left unchanged.
    if (!TextUtils.isEmpty(view.getUrl())) {
      // 展示页面不设置title，并隐藏标题栏
      if (view.getUrl().startsWith(AppHelper.getNoLoginUrl("/product/appshow"))) {
        setTopTitle(null);
        toolbar.setVisibility(View.GONE);
      } else {
        super.onReceivedTitle(view, title);
        toolbar.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override protected WebViewClient initToolbar() {
    return new WebViewClient() {
      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        XLog.d(url);
        // The no-login appshow prefix is checked on every page start, so the toolbar is hidden and
        // cookies and history are cleared each time such a page begins loading, not only on the
        // first load.
        if (!TextUtils.isEmpty(url) && url.startsWith(AppHelper.getNoLoginUrl("/product/appshow"))) {
          setTopTitle(null);
          toolbar.setVisibility(View.GONE);
          // 每次加载前先清空cookie
          AgentWebConfig.removeAllCookies();
          // 清除页面历史
          agentWeb.getWebCreator().get().clearHistory();
        } else {
          toolbar.setVisibility(View.VISIBLE);
        }
        // Passing true means only app-show URLs are restyled here; ordinary pages keep whatever
        // style the bar already has.
        applyTopBarStyle(url, true);
      }

      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }
    };
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.public_single_menu, menu);
    // The close icon is set after inflation so this screen shows a white close button in place of
    // the menu's default icon.
    menu.findItem(R.id.menuItem).setIcon(R.drawable.ic_close_white);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Close finishes the whole screen at once, unlike toolbar navigation, which first walks back
    // through web history.
    if (item.getItemId() == R.id.menuItem) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
