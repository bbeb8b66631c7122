/*
 * Lets the user edit the merchant's service promise and save it to the server. The existing text
 * comes from the "key_result" extra and is placed in the edit box in initExtras. initData attaches
 * a 500-character counter to the box. The save button posts the text to update-promise. On success
 * the saved text is returned under "key_result" with RESULT_OK and the activity finishes; on
 * failure an error message is shown and the user can retry.
 */
package com.go2.amm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.widgets.TextCountWatcher;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public class ModifyPromiseActivity extends BaseActivity {
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.et_account)
    EditText et_account;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("服务承诺");
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        // et_account must already be bound when initExtras runs, or the prefill below fails.
        super.initExtras(savedInstanceState);
        String account = getIntent().getStringExtra("key_result");
        et_account.setText(account);
        // Moves the cursor to the end of the prefilled promise.
        et_account.setSelection(et_account.length());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_primise;
    }

    @Override
    protected void initData() {
        et_account.addTextChangedListener(new TextCountWatcher(et_account, tvCount, 500, this));
    }

    @OnClick(R.id.tvSave)
    public void save() {
        // Final so that the callback returns the same text that was posted.
        final String promise = et_account.getText().toString();

        // Blank input shows a toast and sends nothing.
        if (TextUtils.isEmpty(promise)) {
            App.showToast(R.string.tip_promise_is_null);
        } else {
            String url = AppHelper.getApiUrl("/api/supplier/update-promise");
            HttpParams params = new HttpParams();
            params.put("promise", promise);
            HttpRequest request = new HttpRequest(this, url, params);
            request.setAutoLogin(true);
            request.setCallback(new JSONCallBack() {
                @Override
                public void onSuccess(Response<JSONObject> response) {
                    AppHelper.showErrorMessage(null, "保存成功");
                    Intent intent = new Intent();
                    intent.putExtra("key_result", promise);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onError(Response<JSONObject> response) {
                    AppHelper.showErrorMessage(response.body(), "保存失败");
                }
            });
            request.execute();
        }
    }
}
