/*
 * Shows a full-screen splash for one second. It then opens GuideActivity on first use or
 * MainActivity otherwise, and finishes itself in both cases.
 */
package com.go2.amm.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import com.go2.amm.R;
import com.go2.amm.core.PreferenceStore;
import com.go2.amm.ui.base.BaseActivity;
import com.jaeger.library.StatusBarUtil;

public class SplashActivity extends BaseActivity {
    @Override
    protected boolean useBaseLayout() {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Lays the content under a fully transparent status bar (alpha 0), with no view offset.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        new Handler().postDelayed(() -> {
            // The flag defaults to true, so a missing preference counts as first use. Nothing in
            // this class writes it.
            boolean isFirstUseApp = PreferenceStore.getInstance(getApplicationContext()).getBoolean("sp_is_first_use_app", true);
            if (isFirstUseApp) {
                openActivity(GuideActivity.class);
                finish();
            } else {
                openActivity(MainActivity.class);
                finish();
            }
        }, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean needStoragePermission() {
        return false;
    }
}
