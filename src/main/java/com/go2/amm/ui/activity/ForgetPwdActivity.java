/*
 * Resets a forgotten password by phone number in two steps. getVerificationCode asks for an SMS
 * code for the entered number. On success it hides the code button behind a 60-second countdown
 * that brings the button back when it ends. btnConfirm checks the number, the code and the two new
 * passwords in a fixed order and shows a toast for the first failure. It then posts them to the
 * reset API under a progress indicator and closes the screen on success. Both requests check the
 * network first and stop with a toast when offline.
 */
package com.go2.amm.ui.activity;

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
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class ForgetPwdActivity extends BaseActivity {

    /**
     * These fields are filled by ForgetPwdActivity_ViewBinding, so they must not be private.
     */
    @BindView(R.id.evOldTel)
    EditText evOldTel;
    @BindView(R.id.etNewCode)
    EditText etNewCode;
    @BindView(R.id.newPwd)
    EditText newPwd;
    @BindView(R.id.etConfirmPwd)
    EditText etConfirmPwd;
    @BindView(R.id.cdvSecond)
    CountdownView cdvSecond;
    /**
     * The button that requests a code; it trades visibility with cdvSecond while the countdown
     * runs.
     */
    @BindView(R.id.btn_sms_security)
    TextView verificationCode;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("重置密码");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enter_new_pwd;
    }

    @OnClick(R.id.btn_sms_security)
    public void getVerificationCode() {
        if (!Utils.hasNetwork(this)) {
            App.showToast(R.string.tip_no_network);
            return;
        }

        String telPhone = evOldTel.getText().toString();
        // Only emptiness is checked here; the number's format is not checked before it is sent.
        if (TextUtils.isEmpty(telPhone.trim())) {
            App.showToast(R.string.tip_mobile_is_null);
            return;
        }

        String url = AppHelper.getApiUrl("/api/register/verify-code-forget");
        HttpParams params = new HttpParams();
        params.put("mobile", telPhone);

        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), getString(R.string.tip_verifycode_get_success));
                // The button is hidden while the countdown shows, so no second code request can
                // start until the countdown ends.
                cdvSecond.setVisibility(View.VISIBLE);
                verificationCode.setVisibility(View.GONE);
                // 60000 ms is one minute before the button comes back.
                cdvSecond.start(60000L);
                cdvSecond.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView countdownView) {
                        cdvSecond.stop();
                        verificationCode.setVisibility(View.VISIBLE);
                        cdvSecond.setVisibility(View.GONE);
                    }
                });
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

    @OnClick(R.id.tvConfirm)
    public void btnConfirm() {
        if (!Utils.hasNetwork(this)) {
            App.showToast(R.string.tip_no_network);
            return;
        }

        String telPhone = evOldTel.getText().toString();
        String verifyCode = etNewCode.getText().toString();
        String newPwd1 = newPwd.getText().toString();
        String newPwd2 = etConfirmPwd.getText().toString();

        // The chain stops at the first failing check. For example, a valid number with an empty
        // code shows only the code toast.
        if (TextUtils.isEmpty(telPhone.trim())) {
            App.showToast(R.string.tip_mobile_is_null);
        } else if (TextUtils.isEmpty(verifyCode.trim())) {
            App.showToast(R.string.tip_verifycode_is_null);
        } else if (TextUtils.isEmpty(newPwd1.trim())) {
            App.showToast(R.string.tip_pwd_is_null);
        } else if (newPwd1.length() < 6) {
            App.showToast(R.string.tip_newpwd_length_is_error);
        } else if (!newPwd1.equals(newPwd2)) {
            App.showToast(R.string.tip_confirmpwd_error);
        } else {
            // The keyboard is hidden only once every check has passed.
            Utils.hideSoftInput(etConfirmPwd);

            String url = AppHelper.getApiUrl("/api/register/reset-password");
            HttpParams params = new HttpParams();
            params.put("mobile", telPhone);
            params.put("code", verifyCode);
            params.put("newPassword", newPwd1);
            // Both password copies are sent, even though they have already matched locally.
            params.put("newPassword2", newPwd2);

            HttpRequest request = new HttpRequest(this, url, params);
            request.setAutoLogin(true);
            request.setCallback(new JSONCallBack() {
                @Override
                public void onStart(Request<JSONObject, ? extends Request> request) {
                    super.onStart(request);
                    showProgress();
                }

                @Override
                public void onSuccess(Response<JSONObject> response) {
                    AppHelper.showErrorMessage(response.body(), "重置密码成功");
                    // The screen closes only on success; after an error the inputs stay so the
                    // user can retry.
                    finish();
                }

                @Override
                public void onError(Response<JSONObject> response) {
                    AppHelper.showErrorMessage(response.body(), "重置密码失败");
                }

                @Override
                public void onFinish() {
                    // Runs after success or error to dismiss the progress shown in onStart.
                    hideProgress();
                }
            });
            request.execute();

        }
    }

}
