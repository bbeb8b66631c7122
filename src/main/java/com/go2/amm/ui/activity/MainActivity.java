/*
 * Hosts the home screen: a CommonTabLayout whose five positions drive what is shown in bodyLayout,
 * where positions 0 to 2 each show one fragment, 3 opens an action-sheet menu and 4 shows an
 * account fragment or the login screen. Every tab change goes through switchTab, which reuses
 * fragments found by their position tag and hides all others. The fields currentFragment and
 * currentTabIndex are shared by switchTab, showMyTab and showMoreMenu. EventBus subscribers let
 * other screens switch tabs, react to login and logout, and toggle the unread dot on tab 2. At
 * startup it also runs an update check and starts user-info and prefetch requests.
 */
package com.go2.amm.ui.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.api.AccountManager;
import com.go2.amm.api.PrefetchStub;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.core.UserSession;
import com.go2.amm.entity.JPushMessage;
import com.go2.amm.event.EventObject;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b1.merchant.SourceMerchantActivity;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.fragment.BusinessCircleFragment;
import com.go2.amm.ui.fragment.FindProductFragmentMain;
import com.go2.amm.ui.fragment.NewGoodsFragment;
import com.go2.amm.ui.fragment.b1.StoreManagerFragment;
import com.go2.amm.ui.fragment.b2.MyFragment2B;
import com.go2.amm.ui.fragment.service.ServiceFragment;
import com.go2.tool.Utils;
import com.jaeger.library.StatusBarUtil;

import ezy.boost.update.IUpdateParser;
import ezy.boost.update.OnFailureListener;
import ezy.boost.update.UpdateError;
import ezy.boost.update.UpdateInfo;
import ezy.boost.update.UpdateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class MainActivity extends BaseActivity {

    @BindView(R.id.bodyLayout)
    FrameLayout bodyLayout;

    @BindView(R.id.tabLayout)
    CommonTabLayout tabLayout;

    /**
     * Tab entries from TabDataProvider; their order must match the position cases handled in
     * switchTab.
     */
    private ArrayList<CustomTabEntity> tabEntities;
    /**
     * Position of the tab whose content is actually on screen; showMoreMenu's dismiss listener
     * uses it to move the highlight back when the menu did not change the content.
     */
    private int currentTabIndex = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means there has
     * been none yet.
     */
    private long lastBackPressTime = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean useBaseLayout() {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Makes the status bar translucent with alpha 0 and no offset view, so content is drawn
        // beneath it.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        tabEntities = TabDataProvider.getHomeTabs();
        tabLayout.setTabData(tabEntities);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchTab(position, false);
            }

            @Override
            public void onTabReselect(int position) {
                // Only the menu tab reacts to a second tap, reopening its action sheet;
                // reselecting any other tab does nothing.
                if (position == 3) {
                    switchTab(position, false);
                }

            }
        });

        // Builds the first tab at startup; without this the body stays empty until a tab is
        // tapped.
        switchTab(0, false);
        // Offsets tab 2's message dot by 0 horizontally and by 1 dp converted to pixels.
        tabLayout.setMsgMargin(2, 0, Utils.dipToPx(this, 1));
        /* 检查推送消息 */
        JPushMessage pushMessage = DataSupport.where("type=?", "content").findFirst(JPushMessage.class);
        // The dot state comes from the first stored push message of type content; a missing row or
        // an unread count of 0 hides it.
        if (pushMessage != null && pushMessage.getUnreadCount() > 0) {
            tabLayout.showDot(2);
        } else {
            tabLayout.hideMsg(2);
        }


        checkUpdate();
        // Both requests pass null as their second argument, and nothing here reads their results.
        new AccountManager().fetchUserInfo(this, null);
        new PrefetchStub().prefetch(this, null);


    }

    /**
     * Fragment for the tab being switched to; switchTab loads it by tag, then showMyTab and
     * showMoreMenu replace or reuse it while filling the same transaction.
     */
    Fragment currentFragment;

    /**
     * Each fragment is added with its position as its tag, so on a later switch
     * findFragmentByTag("1") returns the tab 1 fragment, which is shown rather than rebuilt. All
     * attached fragments are hidden first, and the target one is added or shown in that same
     * transaction. commitAllowingStateLoss lets a switch started by an event commit even after
     * state has been saved. isLogin matters only for position 4. Positions outside 0 to 4 match no
     * case and leave the transaction uncommitted.
     */
    private void switchTab(int currentTab, boolean isLogin) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        currentFragment = fragmentManager.findFragmentByTag(String.valueOf(currentTab));
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    ft.hide(fragment);
                }
            }
        }
        switch (currentTab) {
            case 0:
                if (currentFragment == null) {
                    currentFragment = new NewGoodsFragment();
                    ft.add(R.id.bodyLayout, currentFragment, String.valueOf(currentTab));
                } else {
                    ft.show(currentFragment);
                }
                ft.commitAllowingStateLoss();
                currentTabIndex = currentTab;
                break;
            case 1:
                if (currentFragment == null) {
                    currentFragment = new FindProductFragmentMain();
                    ft.add(R.id.bodyLayout, currentFragment, String.valueOf(currentTab));
                } else {
                    ft.show(currentFragment);
                }
                ft.commitAllowingStateLoss();
                currentTabIndex = currentTab;
                break;
            case 2:
                if (currentFragment == null) {
                    currentFragment = new BusinessCircleFragment();
                    ft.add(R.id.bodyLayout, currentFragment, String.valueOf(currentTab));
                } else {
                    ft.show(currentFragment);
                }
                ft.commitAllowingStateLoss();
                currentTabIndex = currentTab;
                break;
            // The menu tab defers the commit: ft, hide steps included, is committed only inside
            // the action sheet, and only if a service option is picked.
            case 3:
                showMoreMenu(currentTab, ft);
                break;
            case 4:
                showMyTab(currentTab, isLogin, ft);
                break;
        }
    }

    /**
     * With isLogin true, as after a login-success event, any tab 4 fragment is removed and rebuilt
     * so it matches the new user: StoreManagerFragment when is1BUser() is true, MyFragment2B
     * otherwise. With isLogin false, a signed-in user gets the cached fragment or a new one. A
     * signed-out user is sent to LoginActivity and ft is never committed, so the previous content
     * stays visible.
     */
    private void showMyTab(int currentTab, boolean isLogin, FragmentTransaction ft) {
        if (isLogin) {
            if (currentFragment != null) {
                ft.remove(currentFragment);
            }
            if (UserSession.getInstance().getUserInfo().is1BUser()) {
                currentFragment = new StoreManagerFragment();
            } else {
                currentFragment = new MyFragment2B();
            }
            ft.add(R.id.bodyLayout, currentFragment, String.valueOf(currentTab));
            ft.commitAllowingStateLoss();
        } else {
            if (UserSession.getInstance().isLoggedIn()) {
                if (currentFragment == null) {
                    if (UserSession.getInstance().getUserInfo().is1BUser()) {
                        currentFragment = new StoreManagerFragment();
                    } else {
                        currentFragment = new MyFragment2B();
                    }
                    ft.add(R.id.bodyLayout, currentFragment, String.valueOf(currentTab));
                } else {
                    ft.show(currentFragment);
                }
                ft.commitAllowingStateLoss();
            } else {
                openActivity(LoginActivity.class);
            }
        }
        // Set on every path, including the login redirect, so currentTabIndex is 4 while
        // LoginActivity is open; the cancel and logout events then switch back to 0.
        currentTabIndex = currentTab;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Login-state broadcasts arrive as Intents on the main thread. Success jumps to tab 4 with
     * isLogin true so the account fragment is rebuilt; logout or a cancelled login returns to tab
     * 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Intent intent) {
        String action = intent.getAction();
        if ("action_login_success".equals(action)) {
            tabLayout.setCurrentTab(4);
            switchTab(4, true);
        } else if ("action_exit_login".equals(action) || "key_cancel_login".equals(action)) {
            tabLayout.setCurrentTab(0);
            switchTab(0, false);
        }
    }

    /**
     * Shows the action sheet for tab 3 and finishes ft only after a choice is made. Option 0 opens
     * SourceMerchantActivity and leaves both the content and currentTabIndex unchanged. Options 1
     * and 2 show the ServiceFragment tagged with index and pass it an inner position of 3 or 0.
     * That value goes in as an argument when the fragment is created, or through an
     * action_switch_tab Intent on EventBus when it already exists.
     */
    private void showMoreMenu(int index, FragmentTransaction ft) {
        final String[] strings = {"源头厂商", "代发", "摄影"};
        final ActionSheetDialog dialog = new ActionSheetDialog(MainActivity.this, strings, null);
        dialog.layoutAnimation(null);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (position == 0) {
                    /*
                     * 源头厂商
                     */
                    openActivity(SourceMerchantActivity.class);
                } else {
                    if (currentFragment == null) {
                        currentFragment = new ServiceFragment();
                        Bundle mBundle = new Bundle();
                        if (position == 1) {
                            mBundle.putInt("key_current_tab_position", 3);
                        } else if (position == 2) {
                            mBundle.putInt("key_current_tab_position", 0);
                        }
                        currentFragment.setArguments(mBundle);
                        ft.add(R.id.bodyLayout, currentFragment, String.valueOf(index));
                    } else {
                        // A fragment that is already added gets the requested position through
                        // this event, not through new arguments.
                        Intent intent = new Intent("action_switch_tab");
                        if (position == 1) {
                            intent.putExtra("key_current_tab_position", 3);
                        } else if (position == 2) {
                            intent.putExtra("key_current_tab_position", 0);
                        }
                        EventBus.getDefault().post(intent);
                        ft.show(currentFragment);
                    }
                    ft.commitAllowingStateLoss();
                    currentTabIndex = index;
                }
            }
        });

        // Puts the highlight back on the previously shown tab when the menu leaves the content
        // unchanged. For example, after option 0 or a dismiss without a choice, currentTabIndex
        // still holds the old value, such as 1, and the highlight returns there.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (currentTabIndex != index) {
                    tabLayout.setCurrentTab(currentTabIndex);
                }

            }
        });

        dialog.isTitleShow(false).show();
    }

    /**
     * Every posted EventObject reaches each EventObject subscriber in this class, and each filters
     * by action; this one switches to tab 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void findProduct(EventObject event) {
        String action = event.getAction();
        if ("tag_open_find_product".equals(action)) {
            tabLayout.setCurrentTab(1);
            switchTab(1, false);
        }
    }

    /**
     * Does the same switch to tab 1 as findProduct, then forwards the event's object under
     * tag_check_category after requesting the switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void findProductNew(EventObject event) {
        String action = event.getAction();
        if ("tag_select_category_find_product".equals(action)) {
            tabLayout.setCurrentTab(1);
            switchTab(1, false);
            EventBus.getDefault().post(new EventObject("tag_check_category").setObject(event.getObject()));
        }
    }

    /**
     * Sends form data such as platform=android&version=<version name> to the upgrade endpoint,
     * with automatic checking not limited to Wi-Fi; failures are ignored. The parser reports an
     * update only when the response has code "0" and a non-null data object. An empty or any other
     * response returns an UpdateInfo whose hasUpdate is left at its default.
     */
    private void checkUpdate() {
        String url = AppHelper.getApiUrl("/api/base/app-upgrade");
        StringBuffer sb = new StringBuffer();
        sb.append("platform=").append("android").append("&");
        sb.append("version=").append(AppHelper.getAppVersionName(getPackageName()));
        UpdateManager.create(this)
                .setUrl(url)
                .setPostData(sb.toString())
                .setManual(false)
                .setWifiOnly(false)
                .setOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(UpdateError error) {
                    }
                })
                .setParser(new IUpdateParser() {
                    @Override
                    public UpdateInfo parse(String json) {
                        UpdateInfo info = new UpdateInfo();
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject responseObject = JSON.parseObject(json);
                            if (responseObject != null && "0".equals(responseObject.getString("code"))) {
                                JSONObject data = responseObject.getJSONObject("data");
                                if (data != null) {
                                    info.hasUpdate = true;
                                    String html = data.getString("update_note");
                                    // update_note holds HTML; converting it to plain text keeps
                                    // markup out of updateContent.
                                    info.updateContent = Html.fromHtml(html).toString();
                                    info.versionName = data.getString("app_version");
                                    // Only the exact string "1" forces the update; a missing
                                    // value, "0" or anything else leaves it optional.
                                    info.isForce = "1".equals(data.getString("force_update"));
                                    info.url = data.getString("download_url");
                                    info.isIgnorable = false;
                                    info.isSilent = false;
                                    info.size = data.getLongValue("size");
                                    // An empty or missing md5 is replaced by a random default_md5_
                                    // value, so md5 is never empty and differs on each check.
                                    info.md5 = TextUtils.isEmpty(data.getString("md5")) ? ("default_md5_" + UUID.randomUUID().toString()) : data.getString("md5");
                                }
                            }
                        }
                        return info;
                    }
                })
                .check();
    }

    /**
     * Tab 2's dot follows business-article events: a new article shows it. A cancel hides it and
     * sets mUnreadCount to 0 on every stored content push message, so the startup check in
     * initViews keeps it hidden next time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newBusinessArticle(EventObject event) {
        String action = event.getAction();
        if ("tag_msg_business_article".equals(action)) {
            tabLayout.showDot(2);
        } else if ("tag_cancel_business_msg".equals(action)) {
            tabLayout.hideMsg(2);
            ContentValues values = new ContentValues();
            values.put("mUnreadCount", 0);
            DataSupport.updateAll(JPushMessage.class, values, "type=?", "content");

        }
    }


    /**
     * A second back press within 2000 ms sends the task to the background instead of finishing the
     * activity. Presses at 10000 and 11500 ms exit (difference 1500), while presses at 10000 and
     * 12500 ms (difference 2500) show the toast again and restart the window.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 2000) {
            moveTaskToBack(true);
        } else {
            lastBackPressTime = currentTime;
            App.showToast("再按一次退出程序");
        }
    }


}
