/*
 * Registers a new account with a phone number and a verification code, then logs straight in.
 * getVerificationCode requests a code for the phone and swaps the code button for a 60-second
 * countdown. btnRegister checks the three inputs, posts the registration, and on success passes
 * the phone and password to autoLogin. autoLogin logs in, connects the RongCloudManager client and
 * fetches the user info. Only after that does it mark the session logged in, store the phone under
 * "sp_account", post a login-success event on EventBus and close. Each failure path hides the
 * progress shown at registration start.
 */
package com.go2.amm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.api.AccountManager;
import com.go2.amm.core.PreferenceStore;
import com.go2.amm.core.RongCloudManager;
import com.go2.amm.core.UserSession;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verification_code)
    EditText etVerification;
    @BindView(R.id.et_pws)
    EditText etPws;
    /**
     * mCountdownView and verificationCode are switched as a pair, so while one is visible the
     * other is gone. The switch happens on a code request, when the countdown ends and at
     * registration.
     */
    @BindView(R.id.mCountdownView)
    CountdownView mCountdownView;
    @BindView(R.id.btn_verification_code)
    TextView verificationCode;
    @BindView(R.id.tvRegisterTip)
    TextView tvRegisterTip;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle(R.string.register);

        // The register tip is a format string, and the customer service number string is
        // substituted into it.
        tvRegisterTip.setText(String.format(getString(R.string.tip_register), getString(R.string.txt_customer_service_mobile)));

        // When the countdown runs out, the code button comes back so another code can be
        // requested.
        mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                mCountdownView.stop();
                verificationCode.setVisibility(View.VISIBLE);
                mCountdownView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }


    @OnClick({R.id.llLogin, R.id.llProtocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llLogin:
                openActivity(LoginActivity.class);
                break;
            case R.id.llProtocol:
                openActivity(UserProtocolActivity.class);
                break;
        }
    }

    /**
     * 1.获取手机验证码
     */
    @OnClick(R.id.btn_verification_code)
    public void getVerificationCode() {
        // Network and empty-number checks run before any request. The number is trimmed only for
        // the emptiness test and is sent as typed.
        if (!Utils.hasNetwork(this)) {
            App.showToast(R.string.tip_no_network);
            return;
        }

        final String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone.trim())) {
            App.showToast(R.string.tip_mobile_is_null);
            return;
        }

        String url = AppHelper.getApiUrl("/api/register/verify-code");
        HttpParams params = new HttpParams();
        params.put("mobile", phone);
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), getString(R.string.tip_verifycode_get_success));
                mCountdownView.setVisibility(View.VISIBLE);
                verificationCode.setVisibility(View.GONE);
                // 60000 ms is 60 seconds until onEnd restores the button. The button stays hidden
                // until then, so it cannot be used to request a second code.
                mCountdownView.start(60000);
            }

            @Override
            public void onError(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), "获取验证码失败");
            }

            @Override
            public void onFinish() {
            }
        });
        request.execute();
    }

    /**
     * 2.注册
     */
    @OnClick(R.id.btn_register)
    public void btnRegister() {
        if (!Utils.hasNetwork(this)) {
            App.showToast(R.string.tip_no_network);
            return;
        }
        // All three fields are required and must be non-blank after trimming. They are checked
        // phone first, then password, then code, and only the first missing one is reported.
        final String phone = etPhone.getText().toString();
        final String password = etPws.getText().toString();
        String verifyCode = etVerification.getText().toString();

        if (TextUtils.isEmpty(phone.trim())) {
            App.showToast(R.string.tip_mobile_is_null);
            return;
        }
        if (TextUtils.isEmpty(password.trim())) {
            App.showToast(R.string.tip_pwd_is_null);
            return;
        }
        if (TextUtils.isEmpty(verifyCode.trim())) {
            App.showToast(R.string.tip_verifycode_is_null);
            return;
        }

        // The countdown is stopped here and the code button is shown again.
        mCountdownView.stop();
        verificationCode.setVisibility(View.VISIBLE);
        mCountdownView.setVisibility(View.GONE);
        Utils.hideSoftInput(etVerification);
        String url = AppHelper.getApiUrl("/api/register/register");
        HttpParams params = new HttpParams();
        // type, username and reg_device are fixed values sent with every registration, while
        // mobile, password and verify_code come from the user.
        params.put("type", 0);
        params.put("username", "采购商");
        params.put("mobile", phone);
        params.put("password", password);
        params.put("verify_code", verifyCode);
        params.put("reg_device", "android");
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                // Progress stays visible through onSuccess, and autoLogin hides it once login and
                // the user-info fetch end.
                showProgress();
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // The phone and password exactly as typed are reused for login, so the account
                // signs in with the same credentials it registered with.
                autoLogin(phone, password);
            }

            @Override
            public void onError(Response<JSONObject> response) {
                hideProgress();
                AppHelper.showErrorMessage(response.body(), "注册失败");
            }

            @Override
            public void onFinish() {
            }
        });
        request.execute();
    }

    /**
     * Two calls are chained. fetchUserInfo starts only after login reports SUCCESS, and the
     * session flag, the stored account and the event happen only after both calls succeed. A login
     * failure only hides the progress. A fetch failure hides it and shows a toast, and the
     * activity stays open.
     */
    private void autoLogin(final String phone, final String password) {
        final AccountManager accountManager = new AccountManager();
        accountManager.login(this, phone, password, true, new HttpCallBack() {
            @Override
            public void onResult(Result result) {
                if (result.getCode() == Result.ResultCode.SUCCESS) {
                    // The connection is started with no callback, so its outcome has no effect on
                    // the rest of this flow.
                    RongCloudManager.getInstance(RegisterActivity.this).connect((RongIMClient.ConnectCallback) null);
                    accountManager.fetchUserInfo(RegisterActivity.this, new HttpCallBack() {
                        @Override
                        public void onResult(Result fetchResult) {
                            hideProgress();
                            if (fetchResult.getCode() == Result.ResultCode.SUCCESS) {
                                UserSession.getInstance().setLoggedIn(true);
                                PreferenceStore.getInstance(getApplicationContext()).putValue("sp_account", (Object) phone);

                                // The event is an Intent whose action is "action_login_success",
                                // posted on the default bus for any subscriber.
                                EventBus.getDefault().post(new Intent("action_login_success"));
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
}
