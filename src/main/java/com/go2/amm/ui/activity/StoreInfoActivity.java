/*
 * Shows a store's promise and introduction text and lets each be edited on its own screen.
 * loadStoreInfo fetches both from the store-info endpoint and fills the promise and introduce
 * fields and their text views. Tapping a text view sends its current value to an editor under
 * "key_result". A RESULT_OK reply with request code 90 or 91 replaces the matching value and view.
 */
package com.go2.amm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.R;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * 店铺资料
 */
public class StoreInfoActivity extends BaseActivity {

    /**
     * Holds the last known text of each section, whether from the server, the cache or an editor
     * result. It is passed back to the editor on the next tap so the editor opens with the current
     * text.
     */
    String promise;
    String introduce;
    @BindView(R.id.tvPromise)
    TextView tvPromise;
    @BindView(R.id.tvIntroduce)
    TextView tvIntroduce;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("店铺资料");
        loadStoreInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_info;
    }

    @OnClick({R.id.tvPromise, R.id.tvIntroduce})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPromise: {//承诺
                Intent intent = new Intent(StoreInfoActivity.this, ModifyPromiseActivity.class);
                intent.putExtra("key_result", promise);
                // onActivityResult tells the two editors apart by request codes 90 and 91, so
                // change the codes in both places together.
                startActivityForResult(intent, 90);
            }
            break;
            case R.id.tvIntroduce: {//介绍
                Intent intent = new Intent(StoreInfoActivity.this, ModifyIntroduceActivity.class);
                intent.putExtra("key_result", introduce);
                startActivityForResult(intent, 91);
            }
            break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or any other result leaves both values as they were.
        if (RESULT_OK == resultCode) {
            if (requestCode == 90) {
                promise = data.getStringExtra("key_result");
                tvPromise.setText(promise);
            } else if (requestCode == 91) {
                introduce = data.getStringExtra("key_result");
                tvIntroduce.setText(introduce);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void loadStoreInfo() {
        String url = AppHelper.getApiUrl("/api/supplier/store-info");
        HttpParams params = new HttpParams();
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            // A cached response fills the views the same way a network response does, so whichever
            // arrives last decides what is shown.
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // The expected body is {"data": {"promise": {"content": ...}, "introduce":
                // {"content": ...}}}. A missing data object skips everything, while a missing
                // promise or introduce object skips only that section.
                JSONObject data = response.body().getJSONObject("data");
                if (data != null) {
                    JSONObject tPromise = data.getJSONObject("promise");
                    if (tPromise != null) {
                        promise = tPromise.getString("content");
                        tvPromise.setText(promise);
                    }

                    JSONObject tIntroduce = data.getJSONObject("introduce");
                    if (tIntroduce != null) {
                        introduce = tIntroduce.getString("content");
                        tvIntroduce.setText(introduce);
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        request.execute();
    }

}
