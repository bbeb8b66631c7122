/*
 * Lets the user write a store notice and post it to the API. The edit field's watcher receives the
 * counter view and a limit of 500. A tap on tvPush runs pushNotice, which hides the keyboard,
 * shows progress and sends the text to the add-recent endpoint with auto-login. On success a
 * message is shown and the screen closes; on error the response body and fallback text go to
 * showErrorMessage. Progress is hidden in onFinish on either outcome.
 */
package com.go2.amm.ui.activity.b1.message;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.R;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.widgets.TextCountWatcher;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public class PublishStoreNoticeActivity extends BaseActivity {


    @BindView(R.id.et_service_promise)
    EditText etServicePromise;
    @BindView(R.id.tv_count)
    TextView tvCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_store_notice;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("发布公告");
        etServicePromise.addTextChangedListener(new TextCountWatcher(etServicePromise, tvCount, 500, this));
    }


    @OnClick(R.id.tvPush)
    public void pushNotice() {

        Utils.hideSoftInput(etServicePromise);
        showProgress();

        String url = AppHelper.getApiUrl("/api/message/add-recent");

        HttpParams params = new HttpParams();
        // The text is sent as typed, including empty text, because nothing here checks it first.
        params.put("content", etServicePromise.getText().toString());


        HttpRequest query = new HttpRequest(this, url, params);
        query.setAutoLogin(true);

        query.setCallback(new JSONCallBack() {

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // The body is null here, so only the given success text is available to show.
                AppHelper.showErrorMessage(null, "发布公告成功");
                finish();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), "发布公告失败");
            }

            @Override
            public void onFinish() {
                // Placed in onFinish so the progress indicator is removed after both success and
                // error.
                hideProgress();
            }
        });
        query.execute();
    }

}
