/*
 * Lets the signed-in user confirm their current mobile number before binding a new one. The screen
 * shows the stored mobile, asks the server for a code, then posts the entered code; on success it
 * opens BindNewPhoneActivity and finishes. getVerificationCode and submitVerificationCode are the
 * click handlers for the code button and the next button, and each aborts with a toast when there
 * is no network. After a successful code request, the code button is replaced by a 60-second
 * countdown, and its end listener puts the button back.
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
import com.flyco.roundview.RoundTextView;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.core.UserSession;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class VerifyOldPhoneActivity extends BaseActivity {
  @BindView(R.id.tvOldTel)
  public TextView tvOldTel;
  @BindView(R.id.etNewCode)
  public EditText etNewCode;
  @BindView(R.id.tvNext)
  public RoundTextView tvNext;
  @BindView(R.id.cdvSecond)
  CountdownView cdvSecond;
  @BindView(R.id.btn_sms_security)
  TextView verificationCode;

  /**
   * Assumes UserSession already holds user info. Non-1B users get colorPrimary2b on the status
   * bar, toolbar and next button, and tvOldTel shows the stored mobile number.
   */
  @Override protected void initViews(Bundle savedInstanceState) {
    setTopTitle(R.string.change_phone);

    if (!UserSession.getInstance().isOneBUser()) {
      StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary2b), 0);
      toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary2b));
      tvNext.getDelegate().setBackgroundColor(getResources().getColor(R.color.colorPrimary2b));
    }

    tvOldTel.setText(UserSession.getInstance().getUserInfo().getMobile());
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_change_phone_old_1b;
  }

  @OnClick(R.id.btn_sms_security) public void getVerificationCode() {
    if (!Utils.hasNetwork(this)) {
      App.showToast(R.string.tip_no_network);
      return;
    }

    String url = AppHelper.getApiUrl("/api/public/mobile-verify-code");
    HttpRequest request = new HttpRequest(this, url);
    request.setAutoLogin(true);
    request.setCallback(new JSONCallBack() {
      @Override public void onSuccess(Response<JSONObject> response) {
        AppHelper.showErrorMessage(response.body(), getString(R.string.tip_verifycode_get_success));
        cdvSecond.setVisibility(View.VISIBLE);
        verificationCode.setVisibility(View.GONE);
        // The 60000 ms countdown blocks a new code request for 60 seconds.
        cdvSecond.start(60000);
        cdvSecond.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
          @Override public void onEnd(CountdownView cv) {
            // When the wait ends, the countdown stops and the code button is shown again.
            cdvSecond.stop();
            verificationCode.setVisibility(View.VISIBLE);
            cdvSecond.setVisibility(View.GONE);
          }
        });
      }

      @Override public void onError(Response<JSONObject> response) {
        AppHelper.showErrorMessage(response.body(), "验证码发送失败");
      }

      // Nothing to clean up: no progress indicator was started for the code request.
      @Override public void onFinish() {

      }
    });
    request.execute();
  }

  @OnClick(R.id.tvNext) public void submitVerificationCode() {
    if (!Utils.hasNetwork(this)) {
      App.showToast(R.string.tip_no_network);
      return;
    }

    String newVerifyCode = etNewCode.getText().toString();
    // Input that is only whitespace counts as empty. When input is accepted, it is sent without
    // trimming as mobileVerifyCode.
    if (TextUtils.isEmpty(newVerifyCode.trim())) {
      App.showToast(R.string.tip_verifycode_is_null);
      return;
    }

    Utils.hideSoftInput(etNewCode);
    String url = AppHelper.getApiUrl("/api/public/check-verify-code");
    HttpParams params = new HttpParams();
    params.put("mobileVerifyCode", newVerifyCode);

    HttpRequest request = new HttpRequest(this, url, params);
    request.setAutoLogin(true);
    request.setCallback(new JSONCallBack() {
      @Override public void onStart(Request<JSONObject, ? extends Request> request) {
        super.onStart(request);
        // Paired with hideProgress in onFinish, which OkGo runs after both success and error, so
        // the indicator never stays on.
        showProgress();
      }

      @Override public void onSuccess(Response<JSONObject> response) {
        AppHelper.showErrorMessage(response.body(), "验证手机号成功");
        openActivity(BindNewPhoneActivity.class);
        // Finishing after opening the next step means Back skips over this verification step.
        finish();
      }

      @Override public void onError(Response<JSONObject> response) {
        AppHelper.showErrorMessage(response.body(), "验证手机号失败");
      }

      @Override public void onFinish() {
        hideProgress();
      }
    });

    request.execute();
  }
}
