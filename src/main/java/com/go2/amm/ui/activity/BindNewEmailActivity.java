/*
 * A two-step e-mail change. First the user asks for a code for the new address; on success the
 * send button gives way to a 60-second countdown. Then confirming posts the address and the code.
 * On success it updates the session user and the local database row, then closes. Both requests
 * use auto-login. Users for whom isOneBUser is false get the alternative colour on the status bar,
 * toolbar and confirm button.
 */
package com.go2.amm.ui.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.roundview.RoundTextView;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.core.UserSession;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import org.litepal.crud.DataSupport;

/**
 * 绑定新邮箱：旧邮箱验证通过后打开，给新邮箱发验证码，验证后绑定
 */
public class BindNewEmailActivity extends BaseActivity {
    @BindView(R.id.etNewEmail)
    EditText etNewEmail;
    @BindView(R.id.etNewCode)
    EditText etNewCode;
    @BindView(R.id.tvSure)
    RoundTextView tvSure;
    @BindView(R.id.cdvSecond)
    CountdownView cdvSecond;
    @BindView(R.id.btn_sms_security)
    TextView verificationCode;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle(R.string.change_mailbox);

        if (!UserSession.getInstance().isOneBUser()) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary2b), 0);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary2b));
            tvSure.getDelegate().setBackgroundColor(getResources().getColor(R.color.colorPrimary2b));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_new_email;
    }

    @OnClick(R.id.btn_sms_security)
    public void getVerificationCode() {
        // The network check runs before any validation, so offline taps only show the toast.
        if (!Utils.hasNetwork(this)) {
            App.showToast(R.string.tip_no_network);
            return;
        }

        String email = etNewEmail.getText().toString();
        // Only a blank check happens here. The untrimmed text is what gets sent, so spaces around
        // the address reach the server.
        if (TextUtils.isEmpty(email.trim())) {
            App.showToast("请输入新邮箱");
            return;
        }

        String url = AppHelper.getApiUrl("/api/public/bind-email-verify-code");
        HttpParams params = new HttpParams();
        params.put("email", email);

        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), getString(R.string.tip_verifycode_get_success));
                // The send button is hidden behind the countdown, so no second code can be
                // requested until it ends.
                cdvSecond.setVisibility(View.VISIBLE);
                verificationCode.setVisibility(View.GONE);
                // 60000 ms is the 60-second wait before the button comes back.
                cdvSecond.start(60000);
                // The end listener is set again on every success. It stops the countdown, shows
                // the button and hides the countdown view.
                cdvSecond.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        cdvSecond.stop();
                        verificationCode.setVisibility(View.VISIBLE);
                        cdvSecond.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // No countdown starts on error, so the user can request again at once.
                AppHelper.showErrorMessage(response.body(), "获取验证码失败");
            }
        });
        request.execute();
    }

    @OnClick(R.id.tvSure)
    public void bindEmail() {
        if (!Utils.hasNetwork(this)) {
            App.showToast(R.string.tip_no_network);
            return;
        }

        // Here the address is trimmed. That trimmed value is what the server, the session and the
        // database get. The code is only checked after trimming and is sent as typed.
        final String email = etNewEmail.getText().toString().trim();
        String verifyCode = etNewCode.getText().toString();
        if (TextUtils.isEmpty(email)) {
            App.showToast("请输入新邮箱");
            return;
        }
        if (TextUtils.isEmpty(verifyCode.trim())) {
            App.showToast(R.string.tip_verifycode_is_null);
            return;
        }

        Utils.hideSoftInput(etNewCode);
        String url = AppHelper.getApiUrl("/api/public/bind-email");
        HttpParams params = new HttpParams();
        params.put("email", email);
        params.put("emailVerifyCode", verifyCode);

        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                super.onStart(request);
                // Paired with hideProgress in onFinish, which the OkGo callback runs after both
                // success and error.
                showProgress();
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), "更换邮箱成功");
                // The session object is changed in place, which is what the account security
                // screen reads on resume.
                UserInfoBean userInfo = UserSession.getInstance().getUserInfo();
                userInfo.setEmail(email);
                ContentValues values = new ContentValues();
                values.put("email", email);
                // The local row for this user id is updated in the background with no completion
                // listener; finish() does not wait for it.
                DataSupport.updateAllAsync(UserInfoBean.class, values, "userid=?", userInfo.getUserId()).listen(null);
                finish();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // On failure the screen stays open so the user can fix the code and try again.
                AppHelper.showErrorMessage(response.body(), "更换邮箱失败");
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        });
        request.execute();
    }
}
