/*
 * Runs the login screen. btnLogin sends the login request. On success it starts the RongCloud
 * connection and fetches user info, and only when that fetch succeeds does it mark the session
 * logged in, post an EventBus Intent and close the activity. The close menu item, the back button
 * and the register link each post "key_cancel_login" so listeners know the login was abandoned.
 * Whether the password is shown is kept as a Boolean in the ivPwdVisible tag, which initListeners
 * seeds and btnSwitchPwd reads.
 */
package com.go2.amm.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.api.AccountManager;
import com.go2.amm.core.RongCloudManager;
import com.go2.amm.core.UserSession;
import com.go2.amm.ui.activity.ForgetPwdActivity;
import com.go2.amm.ui.activity.RegisterActivity;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.base.BaseFragment;
import com.go2.tool.Utils;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;

import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends BaseFragment {
  @BindView(R.id.etAccount)
  EditText etAccount;
  @BindView(R.id.etPwd)
  EditText etPwd;
  @BindView(R.id.ivPwdVisible)
  ImageView ivPwdVisible;
  @BindView(R.id.tvLogin)
  TextView tvLogin;
  @BindView(R.id.tvRegister)
  TextView tvRegister;
  @BindView(R.id.tvForgetPwd)
  TextView tvForgetPwd;

  /**
   * Read once in initViews from the host activity's intent. It picks which success event is posted
   * after login.
   */
  private boolean isAuthFlow = false; //是否从需要授权界面过来的

  @Override
  protected void initViews() {
    ((BaseActivity) getActivity()).getSupportActionBar().setTitle("");
    ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    ((Toolbar) getActivity().findViewById(R.id.mToolbar)).setBackgroundColor(getResources().getColor(R.color.white));
    // It is false when the intent has no "key_is_auth" extra.
    isAuthFlow = getActivity().getIntent().getBooleanExtra("key_is_auth", false);
  }

  @Override
  protected void initData() {
    super.initData();
  }

  @Override
  protected void initListeners() {
    // btnSwitchPwd casts this tag to boolean, so it must be set before the first tap; a null tag
    // would fail that cast.
    ivPwdVisible.setTag(false);
    // A non-empty account stored in the session is filled into the field so the user does not have
    // to type it again.
    String account = UserSession.getInstance().getUserInfo().getAccount();
    if (!TextUtils.isEmpty(account)) {
      etAccount.setText(account);//设置之前输入过的账号
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.public_single_menu, menu);
    // The shared single-item menu is given a close icon here, and onOptionsItemSelected treats
    // that item as cancel.
    menu.findItem(R.id.menuItem).setIcon(R.drawable.ic_guanbi);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_login;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    if (menuItem.getItemId() == R.id.menuItem) {
      // The cancel event is posted before finish so that subscribers hear about it while the
      // activity is still closing.
      EventBus.getDefault().post(new Intent("key_cancel_login"));
      getActivity().finish();
      return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public boolean onBackPressedInChildren() {
    //取消登录
    EventBus.getDefault().post(new Intent("key_cancel_login"));
    // Back is handled like the close item, but the base class still decides whether the press is
    // consumed.
    return super.onBackPressedInChildren();
  }

  @OnClick(R.id.tvLogin)
  public void btnLogin() {
    // Without a network the method shows a toast and sends no request.
    if (!Utils.hasNetwork(getContextSafe())) {
      App.showToast(R.string.tip_no_network);
      return;
    }
    final String account = etAccount.getText().toString();
    String password = etPwd.getText().toString();
    final AccountManager accountManager = new AccountManager();
    accountManager.login(this, account, password, true, new HttpCallBack() {
      @Override
      public void onStart() {
        // The progress shown here is hidden only in the fetchUserInfo callback or in the
        // login-failure branch, so it stays up across both requests.
        LoginFragment.this.showProgress();
      }

      @Override
      public void onResult(Result result) {
        // On login success the IM connection is started with a null callback and is not awaited,
        // so the user-info fetch begins straight away whatever the connection's outcome.
        if (result.getCode() == Result.ResultCode.SUCCESS) {
          //发起融云连接
          RongCloudManager.getInstance(LoginFragment.this.getContextSafe()).connect((RongIMClient.ConnectCallback) null);
          //获取用户信息
          accountManager.fetchUserInfo(LoginFragment.this, new HttpCallBack() {
            @Override
            public void onResult(Result result) {
              LoginFragment.this.hideProgress();
              if (result.getCode() == Result.ResultCode.SUCCESS) {
                // The session is marked logged in only after the user info arrives, so a failed
                // fetch leaves it not logged in even though the login itself succeeded.
                UserSession.getInstance().setLoggedIn(true);
                if (isAuthFlow) {
                  EventBus.getDefault().post(new Intent("action_auth_success"));
                } else {
                  EventBus.getDefault().post(new Intent("action_login_success"));
                }
                getActivity().finish();
              } else {
                // Only a failed user-info fetch shows a toast here; the login-failure branch below
                // just hides the progress.
                App.showToast("登录失败");
              }
            }
          });
        } else {
          LoginFragment.this.hideProgress();
        }
      }
    });
  }


  @OnClick(R.id.flPwdVisible)
  public void btnSwitchPwd() {
    // A tag of true means the password is shown. For example, starting from false, the first tap
    // reveals the text and sets true, and the second tap masks it again and sets false.
    boolean isVisible = (boolean) ivPwdVisible.getTag();
    if (isVisible) {
      etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
      ivPwdVisible.setImageResource(R.drawable.pwd_bukejian);
      ivPwdVisible.setTag(false);
    } else {
      etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      ivPwdVisible.setImageResource(R.drawable.pwd_kejian);
      ivPwdVisible.setTag(true);
    }
    // Changing the transformation method moves the cursor, so it is put back at the end of the
    // text.
    etPwd.setSelection(etPwd.getText().length());
    etPwd.postInvalidate();
  }

  @OnClick({R.id.tvRegister, R.id.tvForgetPwd})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tvRegister://注册
        // Register posts the cancel event before opening its screen; forgot-password opens its
        // screen without posting it.
        EventBus.getDefault().post(new Intent("key_cancel_login"));
        openActivity(RegisterActivity.class);
        break;
      case R.id.tvForgetPwd://忘记密码
        openActivity(ForgetPwdActivity.class);
        break;
    }
  }

}
