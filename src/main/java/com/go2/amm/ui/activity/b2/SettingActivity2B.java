/*
 * Settings screen that shows the signed-in user's avatar, nickname and current cache size, and
 * sends taps to sub-screens, a hotline call, cache clearing or logout. initViews fills the header
 * from the UserSession singleton. The three view fields and every click handler are wired by
 * SettingActivity2B_ViewBinding. Both confirmation dialogs work the same way: the first button
 * only dismisses, and the second dismisses and then acts.
 */
package com.go2.amm.ui.activity.b2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.animation.FadeExit.FadeExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.go2.amm.R;
import com.go2.amm.core.UserSession;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.AboutUsActivity;
import com.go2.amm.ui.activity.AccountSafeActivity;
import com.go2.amm.ui.activity.LoginActivity;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.tool.AppCleanMgr;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity2B extends BaseActivity {
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tv_clear)
    SuperTextView tv_clear;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("设置");
        UserInfoBean userSession = UserSession.getInstance().getUserInfo();
        GlideImageLoader.loadDrawable(this, userSession.getPhotoUrl(), ivHead, R.drawable.default_person_head);
        tvName.setText(userSession.getNickName());
        // The clear row's right-hand text holds the size reported by AppCleanMgr, and
        // btnClearCache re-reads it after cleaning so the two stay consistent.
        tv_clear.setRightString(AppCleanMgr.getAppClearSize(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_2b;
    }

    /**
     * One handler serves three rows and dispatches on the clicked view's id; an id not listed
     * falls to default and does nothing.
     */
    @OnClick({R.id.tvAccountSafe, R.id.tv_about, R.id.tv_bind_shop})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAccountSafe:
                openActivity(AccountSafeActivity.class);
                break;
            case R.id.tv_bind_shop:
                openActivity(BindingShopActivity.class);
                break;
            case R.id.tv_about:
                openActivity(AboutUsActivity.class);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.tv_chat_kehu)
    public void btnCallMobile() {
        final NormalDialog dialog = new NormalDialog(this);
        // The number in the dialog text is the same literal dialled below, so both must change
        // together; style(1) and the two colours apply to both buttons.
        dialog.content("是否拨打客服热线\n400-000-0000").style(1).isTitleShow(false).btnTextColor(getResources().getColor(R.color.blue_2b), getResources().getColor(R.color.blue_2b)).showAnim(new FadeEnter()).dismissAnim(new FadeExit());
        // The first listener is the cancel button and the second the confirm button; each
        // dismisses before acting, so the dialog is closed before the dialer is launched.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                AppHelper.dialPhone(getApplicationContext(), "400-000-0000");
            }
        });
        dialog.show();
    }

    @OnClick(R.id.tv_clear)
    public void btnClearCache() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content("确定清除缓存？").style(1).isTitleShow(false).btnTextColor(getResources().getColor(R.color.blue_2b), getResources().getColor(R.color.blue_2b)).showAnim(new FadeEnter()).dismissAnim(new FadeExit());
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // Only external cache is cleaned, and the size is read again afterwards, so the
                // row shows whatever remains rather than an assumed zero.
                AppCleanMgr.cleanExternalCache(getApplicationContext());
                tv_clear.setRightString(AppCleanMgr.getAppClearSize(getApplicationContext()));
            }
        });
        dialog.show();
    }

    @OnClick(R.id.tvExitLogin)
    public void btnExitLogin() {
        // Logout runs before the event is posted, so any handler run during the post already finds
        // the session cleared.
        AppHelper.logout();
        EventBus.getDefault().post(new Intent("action_exit_login"));
        openActivity(LoginActivity.class);
        // Finishing after starting the login screen removes settings from the back stack, so back
        // from login cannot return here.
        finish();
    }
}
