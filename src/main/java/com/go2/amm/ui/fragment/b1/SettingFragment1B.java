/*
 * Settings screen: shows the local cache size and reacts to taps on its rows. Four rows open
 * activities, the hotline row and the cache row each ask in a dialog first, and logout clears the
 * session, posts an exit event and goes to login. The cache label is measured when views are set
 * up and again after each clearing.
 */
package com.go2.amm.ui.fragment.b1;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.animation.FadeExit.FadeExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.go2.amm.R;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.AboutUsActivity;
import com.go2.amm.ui.activity.AccountSafeActivity;
import com.go2.amm.ui.activity.LoginActivity;
import com.go2.amm.ui.activity.PersonalInfoActivity;
import com.go2.amm.ui.activity.StoreInfoActivity;
import com.go2.amm.ui.base.BaseFragment;
import com.go2.tool.AppCleanMgr;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class SettingFragment1B extends BaseFragment {

    /**
     * Serves both as the cache-size label and as the clickable row that starts clearCache.
     */
    @BindView(R.id.tv_clear_cache)
    SuperTextView tv_clear_cache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_1b;
    }

    @Override
    protected void initViews() {
        setTopTitle("设置");
        // Shows the size measured when the views are created.
        tv_clear_cache.setRightString(AppCleanMgr.getAppClearSize(getContextSafe()));
    }

    @OnClick({R.id.tvPersonInfo, R.id.tv_account_safe, R.id.tv_store_info, R.id.tv_about})
    public void onClick(View view) {
        // Each id opens its matching activity; any other id does nothing.
        switch (view.getId()) {
            case R.id.tvPersonInfo:
                //我的资料
                openActivity(PersonalInfoActivity.class);
                break;
            case R.id.tv_account_safe:
                //账号安全
                openActivity(AccountSafeActivity.class);
                break;
            case R.id.tv_store_info:
                //店铺资料
                openActivity(StoreInfoActivity.class);
                break;
            case R.id.tv_about:
                //关于我们
                openActivity(AboutUsActivity.class);
                break;
        }
    }

    @OnClick(R.id.tv_online)
    public void callService() {
        // Asks before dialing; the first listener handles the left button and the second the right
        // one.
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content("是否拨打客服热线\n400-000-0000")
                .style(1)
                .isTitleShow(false)
                .btnTextColor(getResources().getColor(R.color.blue_2b), getResources().getColor(R.color.blue_2b))
                .showAnim(new FadeEnter())
                .dismissAnim(new FadeExit());

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        // The dialog is dismissed before dialing, so it is closed once the dialer
                        // opens.
                        AppHelper.dialPhone(getContextSafe(), "400-000-0000");
                    }
                });
        dialog.show();

    }

    @OnClick(R.id.tvExitLogin)
    public void exitAccount() {
        // Order matters. AppHelper.logout runs first, then an Intent with "action_exit_login"
        // goes to c.a().d, then login opens.
        AppHelper.logout();
        // The Intent carries only the action string and is used here as an EventBus event.
        EventBus.getDefault().post(new Intent("action_exit_login"));
        openActivity(LoginActivity.class);
        // Finishing the host activity keeps back navigation from returning to settings after
        // logout.
        getActivity().finish();
    }

    @OnClick(R.id.tv_clear_cache)
    public void clearCache() {
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content("确认清除本地缓存？")
                .btnTextColor(getResources().getColor(R.color.blue_2b), getResources().getColor(R.color.blue_2b))
                .style(1)
                .isTitleShow(false);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        // Only the external cache is cleared here.
                        AppCleanMgr.cleanExternalCache(getContextSafe());
                        // The label is refreshed from a new measurement rather than set to a fixed
                        // value.
                        tv_clear_cache.setRightString(AppCleanMgr.getAppClearSize(getContextSafe()));
                    }
                });
        dialog.show();
    }
}
