/*
 * Shows the registration success layout under the register-success title and does nothing else.
 */
package com.go2.amm.ui.activity;

import android.os.Bundle;

import com.go2.amm.R;
import com.go2.amm.ui.base.BaseActivity;

public class RegisterSuccessActivity extends BaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle(R.string.register_success);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_success;
    }
}
