/*
 * Lets the signed-in user change their password. Input is checked locally in a fixed order, and
 * each failure shows a toast and stops. Only then are the old password, new password and
 * confirmation posted to the password API with automatic login on. On success the in-memory
 * session user and the stored UserInfoBean rows get the new password before the screen closes, and
 * a progress indicator spans the request from start to finish. Users who are not "one B" users get
 * colorPrimary2b on the status bar, toolbar and confirm button.
 */
package com.go2.amm.ui.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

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

public class ChangePasswordActivity extends BaseActivity {

    /**
     * These fields are filled by ChangePasswordActivity_ViewBinding and must not be private for
     * that to work.
     */
    @BindView(R.id.etOriginalPwd)
    EditText etOriginalPwd;
    @BindView(R.id.etNewPwd)
    EditText etNewPwd;
    @BindView(R.id.etConfirmPwd)
    EditText etConfirmPwd;
    @BindView(R.id.tvConfirm)
    RoundTextView tvConfirm;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle(R.string.change_pwd);

        // The default colours stay for oneB users; everyone else gets the alternate colour on
        // three surfaces, so all three change together.
        if (!UserSession.getInstance().isOneBUser()) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary2b), 0);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary2b));
            tvConfirm.getDelegate().setBackgroundColor(getResources().getColor(R.color.colorPrimary2b));
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @OnClick(R.id.tvConfirm)
    public void btnModifyPwd() {
        // The network check comes first, so no validation toast appears while offline.
        if (!Utils.hasNetwork(this)) {
            App.showToast(R.string.tip_no_network);
            return;
        }

        final String originPwd = etOriginalPwd.getText().toString();
        final String newPwd = etNewPwd.getText().toString();
        final String confirmPwd = etConfirmPwd.getText().toString();

        // trim makes whitespace-only input count as empty, but the untrimmed text is what gets
        // sent.
        if (TextUtils.isEmpty(originPwd.trim())) {
            App.showToast(R.string.tip_oldpwd_is_null);
            return;
        }
        if (TextUtils.isEmpty(newPwd.trim())) {
            App.showToast(R.string.tip_newpwd_is_null);
            return;
        }
        // Length is measured on the untrimmed text, so "12345 " has six characters and passes.
        if (newPwd.length() < 6) {
            App.showToast(R.string.tip_newpwd_length_is_error);
            return;
        }
        // The match is exact, so a trailing space in only one field makes the confirmation fail.
        if (!newPwd.equals(confirmPwd)) {
            App.showToast(R.string.tip_confirmpwd_error);
            return;
        }

        // The keyboard is hidden only after every check has passed.
        Utils.hideSoftInput(etOriginalPwd);

        String url = AppHelper.getApiUrl("/api/public/password");
        HttpParams params = new HttpParams();
        params.put("oldPassword", originPwd);
        params.put("newPassword", newPwd);
        params.put("newPassword2", confirmPwd);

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
                AppHelper.showErrorMessage(null, "修改密码成功");
                UserInfoBean userInfo = UserSession.getInstance().getUserInfo();
                // The session copy is updated at once, so later reads during this run see the new
                // password.
                userInfo.setPwd(newPwd);
                ContentValues values = new ContentValues();
                values.put("pwd", newPwd);
                // Every stored row whose userid matches is updated in the background; listen(null)
                // starts the update without waiting, so finish runs straight away.
                DataSupport.updateAllAsync(UserInfoBean.class, values, "userid=?", userInfo.getUserId()).listen(null);
                finish();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // The server's body is passed along with the fixed failure text.
                AppHelper.showErrorMessage(response.body(), "修改密码失败");
            }

            @Override
            public void onFinish() {
                // Runs after success or error, so the progress shown in onStart is dismissed
                // either way.
                hideProgress();
            }
        });
        request.execute();
    }

}
