/*
 * Account security menu. It shows the bound phone and e-mail from the current session and sends
 * each row to its change flow: password change, or verifying the old phone or old e-mail first.
 * Users for whom isOneBUser is false get the alternative primary colour on the status bar and
 * toolbar.
 */
package com.go2.amm.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.go2.amm.R;
import com.go2.amm.core.UserSession;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.ui.base.BaseActivity;
import com.jaeger.library.StatusBarUtil;

/**
 * 账号安全：修改密码、更换手机号、更换邮箱
 */
public class AccountSafeActivity extends BaseActivity {

    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvEmail)
    TextView tvEmail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("账号安全");

        if (!UserSession.getInstance().isOneBUser()) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary2b), 0);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary2b));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, so a phone or e-mail just bound shows at once.
        UserInfoBean userInfo = UserSession.getInstance().getUserInfo();
        // These values come from the in-memory session object. The bind screens change that object
        // before they finish, so a newly bound value shows on return.
        tvPhone.setText(userInfo.getMobile());
        tvEmail.setText(userInfo.getEmail());
    }

    @OnClick({R.id.llChangePwd, R.id.llChangePhone, R.id.llChangeEmail})
    public void onClick(View v) {
        // These ids must match the ones listed in @OnClick; any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.llChangePwd:
                openActivity(ChangePasswordActivity.class);
                break;
            case R.id.llChangePhone:
                openActivity(VerifyOldPhoneActivity.class);
                break;
            case R.id.llChangeEmail:
                openActivity(VerifyOldEmailActivity.class);
                break;
        }
    }
}
