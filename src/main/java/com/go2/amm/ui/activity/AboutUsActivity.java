/*
 * Shows the app logo under the title 关于我们, with a line built from the app name and the installed
 * version name.
 */
package com.go2.amm.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.go2.amm.R;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseActivity;

/**
 * 关于我们：应用图标、名称和版本号
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvVersion)
    TextView tvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("关于我们");
        ivLogo.setImageResource(R.drawable.app_logo);
        // For example, app name "Shop" and version name "1.2.0" read "Shop v1.2.0".
        tvVersion.setText(String.format("%s v%s", getString(R.string.app_name), AppHelper.getAppVersionName(getPackageName())));
    }
}
