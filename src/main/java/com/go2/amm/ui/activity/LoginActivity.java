/*
 * Signs a user in from an account and password form. btnLogin logs in, starts the messaging
 * connection and loads the user profile. Only when both the login and the profile fetch succeed
 * does it mark the session logged in, remember the account, post a success event and close.
 * Leaving by the close item, the back key or the register link posts a cancel-login event instead.
 * KeyboardHelper reports when the keyboard shows or hides, and onKeyboardChanged shifts the
 * content using the bottom bar's height measured after the first layout.
 */
package com.go2.amm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.api.AccountManager;
import com.go2.amm.core.PreferenceStore;
import com.go2.amm.core.RongCloudManager;
import com.go2.amm.core.UserSession;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.widgets.KeyboardHelper;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;

import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements TextView.OnEditorActionListener, KeyboardHelper.OnKeyboardListener {
    @BindView(R.id.etAccount)
    EditText etAccount;
    @BindView(R.id.etPwd)
    EditText etPwd;
    @BindView(R.id.ivPwdVisible)
    ImageView ivPwdVisible;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.llContent)
    View llContent;
    @BindView(R.id.rl_bottom)
    View rl_bottom;

    KeyboardHelper keyboardHelper;

    /**
     * Height of rl_bottom in pixels, read once after the first layout pass; it stays 0 until then.
     */
    int bottomHeight;
    /**
     * Read from the key_is_auth extra; it decides which success event btnLogin posts.
     */
    private boolean isAuthMode = false;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        isAuthMode = getIntent().getBooleanExtra("key_is_auth", false);
        keyboardHelper = new KeyboardHelper(this);
        keyboardHelper.setListener(this);
        rl_bottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass, so removing the listener at once makes
                // this a one-time measurement.
                rl_bottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                bottomHeight = rl_bottom.getHeight();
            }
        });
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        super.initExtras(savedInstanceState);
        // btnSwitchPwd casts this tag to Boolean, so it must be set before the first toggle; false
        // means the password is masked.
        ivPwdVisible.setTag(false);
        etPwd.setOnEditorActionListener(this);
        // Prefills the account saved by the last successful login and puts the cursor after it.
        String s = PreferenceStore.getInstance(this).getString("sp_account", null);
        if (!TextUtils.isEmpty(s)) {
            etAccount.setText(s);
            etAccount.setSelection(s.length());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.public_single_menu, menu);
        menu.findItem(R.id.menuItem).setIcon(R.drawable.ic_guanbi);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuItem) {//取消登录状态
            EventBus.getDefault().post(new Intent("key_cancel_login"));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new Intent("key_cancel_login"));
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @OnClick(R.id.tvLogin)
    public void btnLogin() {
        String account = etAccount.getText().toString();
        String pwd = etPwd.getText().toString();
        AccountManager accountManager = new AccountManager();
        // The outer onStart shows progress, and the inner profile callback does not override
        // onStart, so the same progress stays up until a hideProgress call. Every path ends in
        // hideProgress: a login failure here, or either outcome of the profile fetch.
        accountManager.login(this, account, pwd, true, new HttpCallBack() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onResult(Result result) {
                if (result.getCode() == Result.ResultCode.SUCCESS) {
                    // The messaging connection is started with no callback, so its result is not
                    // waited for and does not affect the login outcome.
                    RongCloudManager.getInstance(LoginActivity.this).connect((RongIMClient.ConnectCallback) null);
                    accountManager.fetchUserInfo(this, new HttpCallBack() {
                        @Override
                        public void onResult(Result result) {
                            hideProgress();
                            if (result.getCode() == Result.ResultCode.SUCCESS) {
                                UserSession.getInstance().setLoggedIn(true);
                                // The account is saved only after the profile fetch succeeds;
                                // initExtras prefills it next time.
                                PreferenceStore.getInstance(getApplicationContext()).putValue("sp_account", (Object) account);
                                if (isAuthMode) {
                                    EventBus.getDefault().post(new Intent("action_auth_success"));
                                } else {
                                    EventBus.getDefault().post(new Intent("action_login_success"));
                                }
                                finish();
                            } else {
                                App.showToast("登录失败");
                            }
                        }
                    });
                } else {
                    hideProgress();
                }
            }
        });

    }

    @OnClick(R.id.flPwdVisible)
    public void btnSwitchPwd() {
        // The tag records whether the password is shown: true switches back to masked text, false
        // reveals it.
        if ((Boolean) ivPwdVisible.getTag()) {
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivPwdVisible.setImageResource(R.drawable.pwd_bukejian);
            ivPwdVisible.setTag(false);
        } else {
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivPwdVisible.setImageResource(R.drawable.pwd_kejian);
            ivPwdVisible.setTag(true);
        }
        etPwd.setSelection(etPwd.getText().length());
        etPwd.postInvalidate();
    }

    @OnClick({R.id.tvRegister, R.id.tvForgetPwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvForgetPwd:
                openActivity(ForgetPwdActivity.class);
                break;
            case R.id.tvRegister:
                // Only the register link posts the cancel-login event before opening its screen;
                // the activity itself is not finished.
                EventBus.getDefault().post(new Intent("key_cancel_login"));
                openActivity(RegisterActivity.class);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action from the password field, such as the keyboard's done key, goes through
        // the same path as tapping the login button; returning true consumes it.
        if (v.getId() == R.id.etPwd) {
            tvLogin.performClick();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        keyboardHelper.release();
    }

    @Override
    public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        if (isShow) {
            // Content moves only when the keyboard is at least as tall as the bottom bar. Example:
            // bottomHeight 200 and keyboardHeight 700 give topMargin -500, pulling llContent up
            // 500px; a 150px keyboard leaves it in place.
            if (bottomHeight <= keyboardHeight) {
                final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) llContent.getLayoutParams();
                lp.topMargin = bottomHeight - keyboardHeight;
                llContent.setLayoutParams(lp);
            }
        } else {
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) llContent.getLayoutParams();
            // On hide the margin is reset only if it was changed, which avoids a needless layout
            // pass.
            if (lp.topMargin != 0) {
                lp.topMargin = 0;
                llContent.setLayoutParams(lp);
            }
        }
    }
}
