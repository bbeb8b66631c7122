package com.go2.amm.ui.activity.b2;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.core.UserSession;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.event.EventObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseListActivity;
import com.go2.amm.ui.dialog.MogujieTipDialog;
import com.go2.amm.ui.widgets.decoration.divider.HorizontalDividerItemDecoration;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindingShopActivity extends BaseListActivity {

  /**
   * Registers this screen with EventBus so that shopAuthSuccess receives the authorization event.
   */
  @Override
  protected boolean isEventBusEnabled() {
    return true;
  }

  @BindView(R.id.mRefreshLayout)
  RefreshLayout mRefreshLayout;
  @BindView(R.id.mRecyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.tv_shop_count)
  TextView tv_shop_count;

  BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new
      BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_bind_shop) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
          bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, JSONObject json) {
          // Known platform types use bundled icons. Any other type loads the row's "avatar" URL
          // instead.
          String type = json.getString("type");
          if ("taobao".equals(type)) {
            helper.setImageResource(R.id.ivImage,R.drawable.ic_tb2);
          } else if ("ali".equals(type)) {
            helper.setImageResource(R.id.ivImage,R.drawable.ic_1688);
          } else if ("jd".equals(type)) {
            helper.setImageResource(R.id.ivImage,R.drawable.ic_jd);
          } else if ("vdian".equals(type)) {
            helper.setImageResource(R.id.ivImage,R.drawable.ic_wd);
          } else if ("mogujie".equals(type)) {
            helper.setImageResource(R.id.ivImage,R.drawable.ic_mogujie);
          } else {
            GlideImageLoader.loadDrawable(BindingShopActivity.this, json.getString("avatar"), (ImageView) helper.getView(R.id.ivImage));
          }
          helper.setText(R.id.tvName, json.getString("shop_title"));
          helper.setText(R.id.tvStoreName, json.getString("shop_url"));
          // is_expired is compared as the string "1". Any other value, including a missing one,
          // counts as still bound. Expired rows show the expiry label, and the button switches to
          // re-authorize.
          if ("1".equals(json.getString("is_expired"))) {
            helper.setGone(R.id.tvExpire, true);
            helper.setText(R.id.tvUnbind, "重新授权");
          } else {
            helper.setGone(R.id.tvExpire, false);
            helper.setText(R.id.tvUnbind, "解绑");
          }
          helper.setText(R.id.tvStoreName, json.getString("shop_url"));
          helper.addOnClickListener(R.id.tvUnbind);
        }
      };

  @Override
  protected void initViews(Bundle savedInstanceState) {
    setTopTitle("店铺关联");
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(layoutManager);
    HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(App.getAppContext());
    builder.size(0.8f).colorResId(R.color.divider_color).margin(Utils.dipToPx(this, 72), 0);
    RecyclerView.ItemDecoration itemDecoration = builder.build();
    mRecyclerView.addItemDecoration(itemDecoration);
    adapter.bindToRecyclerView(mRecyclerView);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_bind_shop;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.public_single_menu, menu);
    menu.findItem(R.id.menuItem).setTitle("添加");
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menuItem) {
      openActivity(ShopAuthActivity.class);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void initExtras(Bundle extras) {
    mRefreshLayout.autoRefresh();
  }

  @Override
  protected void initData() {
    super.initData();
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        JSONObject json = (JSONObject) adapter.getItem(position);
        // The same button re-authorizes an expired shop or unbinds an active one, depending on
        // is_expired.
        if ("1".equals(json.getString("is_expired"))) {
          // 授权已过期，重新授权
          UserInfoBean userInfoBean = UserSession.getInstance().getUserInfo();
          if ("taobao".equals(json.getString("type"))) {

            // Each platform opens the same web auth screen with its own OAuth path, with the
            // encrypted user id appended as the user_id value. A type not listed here does
            // nothing.
            final String oauthUrl = AppHelper.getNoLoginUrl("/api/appproduct/apptaobaooauth?user_id=") + userInfoBean
                    .getEncryptUserId();
            Bundle bundle = new Bundle();
            bundle.putString("key_url", oauthUrl);
            openActivityWithExtras(WebShopAuthActivity.class, bundle);

          } else if ("ali".equals(json.getString("type"))) {

            final String oauthUrl = AppHelper.getNoLoginUrl("/api/appproduct/appalioauth?user_id=") + userInfoBean
                    .getEncryptUserId();
            Bundle bundle = new Bundle();
            bundle.putString("key_url", oauthUrl);
            openActivityWithExtras(WebShopAuthActivity.class, bundle);
          } else if ("vdian".equals(json.getString("type"))) {
            final String oauthUrl = AppHelper.getNoLoginUrl("/api/appproduct/appvdianoauth?user_id=") + userInfoBean
                    .getEncryptUserId();
            Bundle bundle = new Bundle();
            bundle.putString("key_url", oauthUrl);
            openActivityWithExtras(WebShopAuthActivity.class, bundle);
          } else if ("jd".equals(json.getString("type"))) {
            String oauthUrl = AppHelper.getNoLoginUrl("/api/appproduct/jdoauth?user_id=") + userInfoBean
                    .getEncryptUserId();
            Bundle bundle = new Bundle();
            bundle.putString("key_url", oauthUrl);
            openActivityWithExtras(WebShopAuthActivity.class, bundle);
          } else if ("mogujie".equals(json.getString("type"))) {
            // This platform shows a tip dialog instead of a web OAuth page.
            new MogujieTipDialog(BindingShopActivity.this).show();
          }
        } else {
          // 取消授权
          cancelAuth(json.getString("third_user_id"), json.getString("type"), position);
        }
      }
    });
    mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        loadShops();
      }
    });
    bindEmptyView(adapter);
  }

  /**
   * position is the row's adapter index at tap time. On success, that row is removed locally and
   * the list is not reloaded.
   */
  private void cancelAuth(String third_user_id, String type, int position) {
    String url = AppHelper.getApiUrl("/seller/api/seller/cancel-auth");
    HttpParams params = new HttpParams();
    params.put("third_user_id", third_user_id);
    params.put("type", type);

    HttpRequest request = new HttpRequest(this, url, params);
    request.setAutoLogin(true);
    request.setCallback(new JSONCallBack() {
      @Override
      public void onStart(Request<JSONObject, ? extends Request> request) {
        // Loading is shown from onStart, so it covers only the request itself. onFinish hides it.
        showProgress();
      }

      @Override
      public void onSuccess(Response<JSONObject> response) {
        AppHelper.showErrorMessage(null, "解绑成功");
        adapter.remove(position);
      }

      @Override
      public void onError(Response<JSONObject> response) {
        AppHelper.showErrorMessage(response.body(), "解绑失败");
      }

      @Override
      public void onFinish() {
        hideProgress();
      }
    });
    request.execute();
  }

  /**
   * All bound shops come in one request with no paging, so the count shown is simply the array
   * size.
   */
  private void loadShops() {
    String url = AppHelper.getApiUrl("/seller/api/seller/auth-store");
    HttpRequest request = new HttpRequest(this, url);
    request.setAutoLogin(true);
    request.setCallback(new JSONCallBack() {
      @Override
      public void onCacheSuccess(Response<JSONObject> response) {
        super.onCacheSuccess(response);
      }

      @Override
      public void onSuccess(Response<JSONObject> response) {
        JSONArray jsonArray = response.body().getJSONArray("data");
        // An empty result clears the list, but the count text keeps its previous value.
        if (jsonArray == null || jsonArray.size() == 0) {
          adapter.setNewData(null);
        } else {
          adapter.getData().clear();
          for (int i = 0; i < jsonArray.size(); i++) {
            adapter.getData().add(jsonArray.getJSONObject(i));
          }
          tv_shop_count.setText(new StringBuilder().append("已绑定").append(jsonArray.size()).append("个店铺").toString());
          adapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onError(Response<JSONObject> response) {
        // Any failure clears the list, so the empty view shows.
        adapter.setNewData(null);
      }

      @Override
      public void onFinish() {
        mRefreshLayout.finishRefresh();
      }
    });
    request.execute();
  }

  /**
   * Runs when an authorization finishes. It is delivered on the main thread because the reload
   * ends in adapter and view updates.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void shopAuthSuccess(EventObject eventObject) {
    if ("tag_shop_auth_success".equals(eventObject.getAction())) {
      // 刷新页面
      loadShops();
    }
  }


}
