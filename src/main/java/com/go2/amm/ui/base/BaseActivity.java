/*
 * Base class for the app's activities. onCreate builds the content view, binds ButterKnife,
 * records the activity in ActivityStack and optionally registers with EventBus. It then calls the
 * subclass hooks initViews, initData and initExtras in that order, styles the status bar and asks
 * for storage permission. Subclasses steer this through getLayoutId and the overridable flags
 * useBaseLayout, isEventBusEnabled and needStoragePermission. The class also supplies a shared
 * progress dialog, forwards activity results and back presses to fragments, fixes the font scale
 * at 1.0, and undoes in onDestroy what onCreate set up.
 */
package com.go2.amm.ui.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.dialog.widget.NormalDialog;
import com.go2.amm.R;
import com.go2.amm.core.ActivityStack;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.widgets.StatusBarHelper;
import com.go2.tool.Utils;
import com.lzy.okgo.OkGo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends RxAppCompatActivity {
    protected final String className = getClass().getSimpleName();
    private Unbinder unbinder;
    protected Toolbar toolbar;
    /**
     * Created on the first showProgress call and reused for the rest of the activity's life.
     */
    private Dialog progressDialog;
    /**
     * Edge length of the progress dialog in pixels. It stays 0 until first computed from 120 dp.
     */
    private int progressSize = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 means the subclass supplies no layout of its own.
        int layoutId = getLayoutId();
        // The base layout holds the toolbar, and the subclass layout is inflated into its llRoot
        // container. ButterKnife binds only after that, so the subclass's views are found.
        if (useBaseLayout()) {
            setContentView(R.layout.base_activity);
            initToolbar();
            if (layoutId != 0) {
                LayoutInflater inflater = LayoutInflater.from(getBaseContext());
                inflater.inflate(layoutId, (ViewGroup) findViewById(R.id.llRoot));
            }
            unbinder = ButterKnife.bind(this);
        } else if (layoutId != 0) {
            setContentView(layoutId);
            unbinder = ButterKnife.bind(this);
        } else {
            // With neither the base layout nor a layout id, a shared fallback layout is used.
            setContentView(R.layout.public_activity_layout);
            unbinder = ButterKnife.bind(this);
        }
        // Added before any hook runs, and removed in onDestroy.
        ActivityStack.getInstance().addActivity(this);

        if (isEventBusEnabled()) {
            // A subscriber must override isEventBusEnabled. onDestroy checks isRegistered, so
            // activities that never registered are skipped there.
            EventBus.getDefault().register(this);
        }

        // Bound views exist by this point, so initViews can use them. initData and initExtras run
        // after it.
        initViews(savedInstanceState);
        initData();
        initExtras(savedInstanceState);

        StatusBarHelper.applyStatusBar(this);

        // On by default. A denial leads to a dialog whose only button exits the app.
        if (needStoragePermission()) {
            checkStoragePermission();
        }
    }

    /**
     * 初始化继承子类额外数据
     */
    protected void initData() {
    }

    protected void initExtras(Bundle savedInstanceState){

    }

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    private void initToolbar() {
        toolbar = findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation icon finishes the activity.
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * Works only when the base layout was used, since toolbar is otherwise null. It blanks the
     * action bar title and writes into tvTopTitle instead. Unlike the CharSequence overload, it
     * does not change that view's visibility.
     */
    protected void setTopTitle(@StringRes int titleId) {
        if (toolbar != null) {
            getSupportActionBar().setTitle("");
            TextView textView = (TextView) findViewById(R.id.tvTopTitle);
            textView.setText(titleId);
        }
    }

    protected void setTopTitle(java.lang.CharSequence title) {
        if (toolbar != null) {
            getSupportActionBar().setTitle("");
            TextView textView = (TextView) findViewById(R.id.tvTopTitle);
            // An empty or null title hides the title view instead of showing blank text.
            if (TextUtils.isEmpty(title)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(title);
            }
        }
    }

    //请求存储权限
    private void checkStoragePermission() {
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (!granted) {
                        showStoragePermissionDialog();
                    }
                });
    }

    protected boolean needStoragePermission() {
        return true;
    }

    private void showStoragePermissionDialog() {
        // The dialog cannot be cancelled by back or by an outside touch, so its one button, which
        // calls AppHelper.exitApp, is the only way out.
        NormalDialog dialog = new NormalDialog(this);
        dialog.isTitleShow(false).btnNum(1).btnText("确定").content(getString(R.string.dialog_no_storage_permission_tip))
                .btnTextColor(getResources().getColor(R.color.blue_2b))
                .style(1);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(AppHelper::exitApp);
        dialog.show();
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    protected boolean useBaseLayout() {
        return true;
    }

    @NonNull
    @Override
    public Resources getResources() {

        // Every call forces fontScale back to 1.0, so text sizes ignore the system font-size
        // setting.
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;//1 设置正常字体大小的倍数
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());//将修改后的值添加到resources中
        }
        return resources;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent session tracking is paired here: one onResume call and one onPause call
        // per visible period.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every attached fragment receives the result with the same request code before the
        // default dispatch runs, so each fragment must filter by requestCode itself.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        boolean handled = false;
        if (fragments != null) {
            for (Fragment f : fragments) {
                // Each BaseFragment is asked, because |= does not short-circuit. The default back
                // behavior runs only when none of them handles the press.
                if (f != null && f instanceof BaseFragment) {
                    handled |= ((BaseFragment) f).onBackPressedInChildren();
                }
            }
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // FLAG_ACTIVITY_NO_USER_ACTION keeps this activity's onUserLeaveHint from being called
        // when it launches for a result. This covers launches from the activity itself and from
        // its fragments.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    public void openActivity(Class target) {
        startActivity(new Intent(this, target));
    }

    public void openActivityWithExtras(Class target, Bundle args) {
        Intent intent = new Intent(this, target);
        intent.putExtras(args);
        startActivity(intent);
    }

    public void showProgress() {
        // Posted to the UI thread, so background callers can use it.
        runOnUiThread(() -> {
            if (progressDialog == null) {
                progressDialog = new Dialog(BaseActivity.this);
                progressDialog.setContentView(R.layout.dialog_custom_progressbar);
                Window w = progressDialog.getWindow();
                w.setBackgroundDrawableResource(R.drawable.bg_common_progress);
            }
            progressDialog.setCanceledOnTouchOutside(false);
            // Calls made while the dialog is showing do nothing. On each show, the cached 120 dp
            // size, converted once with Utils.dipToPx, is written into the window attributes.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
                Window w = progressDialog.getWindow();
                WindowManager.LayoutParams params = w.getAttributes();
                if (progressSize == 0) {
                    progressSize = Utils.dipToPx(BaseActivity.this, 120);
                }
                params.width = progressSize;
                params.height = progressSize;
                w.setAttributes(params);
            }
        });
    }

    public void hideProgress() {
        // The showing check runs on the calling thread; only the dismiss is posted to the UI
        // thread.
        if (progressDialog != null && progressDialog.isShowing()) {
            runOnUiThread(progressDialog::dismiss);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a progress dialog that is still showing before the activity's window goes
        // away.
        hideProgress();
        // Cancels the OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unbinder.EMPTY is skipped, since there is nothing to unbind.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
