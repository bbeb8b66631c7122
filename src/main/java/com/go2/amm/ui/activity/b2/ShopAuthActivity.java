/*
 * Lists the shop platforms a user can link and starts the matching authorization flow when a row's
 * add button is tapped. initViews sets up the RecyclerView, copies the platform list from
 * TabDataProvider into the adapter and binds it, and initData attaches the child-click listener.
 * For four platforms the handler builds a no-login URL that ends with the user's encrypted id and
 * opens WebShopAuthActivity with it under key_url. One further platform shows a tip dialog
 * instead. The platform is chosen by comparing the row title with string resources, so titles and
 * resources must match exactly.
 */
package com.go2.amm.ui.activity.b2;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.core.UserSession;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseListActivity;
import com.go2.amm.ui.dialog.MogujieTipDialog;

import java.util.ArrayList;

public class ShopAuthActivity extends BaseListActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created together with the activity; rows are added later in initViews, not passed to the
     * constructor.
     */
    BaseQuickAdapter<TabEntity, BaseViewHolder> adapter =
            new BaseQuickAdapter<TabEntity, BaseViewHolder>(R.layout.item_add_shop) {
                @Override
                protected void convert(BaseViewHolder helper, TabEntity item) {
                    bindItem(helper, item);
                }

                protected void bindItem(BaseViewHolder helper, TabEntity item) {
                    helper.setImageResource(R.id.ivHead, item.getTabSelectedIcon());
                    helper.setText(R.id.tvName, item.getTabTitle());
                    // Registering tvAdd as a child-click view is what sends its taps to the
                    // listener set in initData; taps elsewhere in the row are not handled.
                    helper.addOnClickListener(R.id.tvAdd);
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.public_recycler_view;
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("添加店铺");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());

        ArrayList<TabEntity> platforms = TabDataProvider.getShopAuthPlatforms();
        // Items go into the adapter's own list before bindToRecyclerView, so the first layout
        // already shows them without a separate notify call.
        adapter.getData().addAll(platforms);
        adapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter field is used instead of the raw callback parameter, so the
                // item comes back typed as TabEntity.
                TabEntity item = ShopAuthActivity.this.adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tvAdd: {
                        UserInfoBean userSession = UserSession.getInstance().getUserInfo();
                        // Each branch passes a path ending in an empty user_id value to
                        // getNoLoginUrl and then appends the encrypted id, giving a URL that ends
                        // in user_id=<encrypted id>. A title that matches no resource does
                        // nothing.
                        if (getString(R.string.item_shop_auth_taobao).equals(item.getTabTitle())) {
                            String url = AppHelper.getNoLoginUrl("/api/appproduct/apptaobaooauth?user_id=") + userSession.getEncryptUserId();
                            Bundle bundle = new Bundle();
                            bundle.putString("key_url", url);
                            openActivityWithExtras(WebShopAuthActivity.class, bundle);
                        } else if (getString(R.string.item_shop_auth_alibaba).equals(item.getTabTitle())) {
                            String url = AppHelper.getNoLoginUrl("/api/appproduct/appalioauth?user_id=") + userSession.getEncryptUserId();
                            Bundle bundle = new Bundle();
                            bundle.putString("key_url", url);
                            openActivityWithExtras(WebShopAuthActivity.class, bundle);
                        } else if (getString(R.string.item_shop_auth_wedian).equals(item.getTabTitle())) {
                            String url = AppHelper.getNoLoginUrl("/api/appproduct/appvdianoauth?user_id=") + userSession.getEncryptUserId();
                            Bundle bundle = new Bundle();
                            bundle.putString("key_url", url);
                            openActivityWithExtras(WebShopAuthActivity.class, bundle);
                        } else if (getString(R.string.item_shop_auth_jd).equals(item.getTabTitle())) {
                            String url = AppHelper.getNoLoginUrl("/api/appproduct/jdoauth?user_id=") + userSession.getEncryptUserId();
                            Bundle bundle = new Bundle();
                            bundle.putString("key_url", url);
                            openActivityWithExtras(WebShopAuthActivity.class, bundle);
                        } else if (getString(R.string.item_shop_auth_mogujie).equals(item.getTabTitle())) {
                            // This platform gets no web flow here; tapping add only shows the tip
                            // dialog.
                            new MogujieTipDialog(ShopAuthActivity.this).show();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
