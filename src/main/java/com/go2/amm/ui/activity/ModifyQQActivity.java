/*
 * Screen for changing the account's QQ number. Non-1B users get the colorPrimary2b theme on the
 * status bar, toolbar and save button. Saving first checks the network and rejects empty input. It
 * then posts the number to updateqq behind a progress indicator. On success it updates the
 * in-memory session and the locally stored user row, and it returns the number under
 * "key_qq_number" with RESULT_OK. On error a message is shown and the screen stays open.
 */
package com.go2.amm.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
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

import org.litepal.crud.DataSupport;

/**
 * 修改QQ
 */

public class ModifyQQActivity extends BaseActivity {

    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.tvSave)
    RoundTextView tvSave;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("QQ号码");
        // Only users who are not 1B get the colorPrimary2b colors; 1B users keep the default
        // theme.
        if (!UserSession.getInstance().isOneBUser()) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary2b), 0);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary2b));
            tvSave.getDelegate().setBackgroundColor(getResources().getColor(R.color.colorPrimary2b));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_qq;
    }

    @OnClick(R.id.tvSave)
    public void btnSaveQQ() {
        // Stops before reading the input when there is no network, so no progress indicator is
        // shown.
        if (!Utils.hasNetwork(this)) {
            App.showToast(R.string.tip_no_network);
            return;
        }
        final String qq = etInput.getText().toString();
        if (TextUtils.isEmpty(qq)) {
            App.showToast("QQ号码不能为空");
            return;
        }
        // Hides the keyboard before the progress indicator appears over the form.
        Utils.hideSoftInput(etInput);
        showProgress();
        String url = AppHelper.getApiUrl("/api/public/updateqq");
        HttpParams params = new HttpParams();
        params.put("qq", qq);
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {

                App.showToast("修改QQ号成功");
                // Updates the cached session object so other screens see the new number without
                // reloading.
                UserInfoBean userInfoBean = UserSession.getInstance().getUserInfo();
                userInfoBean.setQq(qq);
                ContentValues values = new ContentValues();
                values.put("qq", qq);
                // Also updates the stored UserInfoBean rows for this user id in the background;
                // passing null to listen means no completion callback is run.
                DataSupport.updateAllAsync(UserInfoBean.class, values, "userid=?", userInfoBean.getUserId()).listen(null);
                Intent intent = new Intent();
                // PersonalInfoActivity reads this key for request code 23 to refresh its QQ label.
                intent.putExtra("key_qq_number", qq);
                setResult(RESULT_OK, intent);
                finish();

            }

            @Override
            public void onError(Response<JSONObject> response) {

                AppHelper.showErrorMessage(response.body(), "修改QQ号失败");
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the progress indicator is hidden either
                // way.
                hideProgress();
            }
        });
        request.execute();
    }
}
