/*
 * Bottom menu dialog of settings for one product, with two horizontal rows of icon-and-title
 * entries that TabDataProvider builds from the product: property entries on top and state entries
 * below. Tapping an entry dismisses the dialog and, except for two top-row titles, sends the
 * entry's key and value to SellerApi.updateProduct. On success the matching flag on the shared
 * product object is flipped in place, and an action_set_property_success event carrying that
 * product is posted on the default EventBus. The context must be a BaseActivity, because the
 * request callbacks cast it to show and hide progress.
 */
package com.go2.amm.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.api.SellerApi;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.entity.Product;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.event.EventObject;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ProductSettingMenuDialog extends BottomBaseDialog<ProductSettingMenuDialog> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * This same instance is edited in place on success and sent in the event, so the code that
     * supplied it sees the new flags.
     */
    Product product;
    @BindView(R.id.mRecyclerView2)
    RecyclerView mRecyclerView2;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    SellerApi productApi;
    /**
     * Both adapters use the same item layout and binding and differ only in their data and click
     * handling.
     */
    BaseQuickAdapter<TabEntity, BaseViewHolder> topAdapter = new BaseQuickAdapter<TabEntity, BaseViewHolder>(R.layout.item_product_setting_menu) {
        @Override
        protected void convert(BaseViewHolder holder, TabEntity item) {
            bindItem(holder, item);
        }

        protected void bindItem(BaseViewHolder helper, TabEntity item) {
            helper.setText(R.id.tvTitle, item.getTabTitle());
            helper.setImageResource(R.id.iv_icon, item.getTabSelectedIcon());
        }
    };
    BaseQuickAdapter<TabEntity, BaseViewHolder> bottomAdapter = new BaseQuickAdapter<TabEntity, BaseViewHolder>(R.layout.item_product_setting_menu) {
        @Override
        protected void convert(BaseViewHolder holder, TabEntity item) {
            bindItem(holder, item);
        }

        protected void bindItem(BaseViewHolder helper, TabEntity item) {
            helper.setText(R.id.tvTitle, item.getTabTitle());
            helper.setImageResource(R.id.iv_icon, item.getTabSelectedIcon());
        }
    };

    public ProductSettingMenuDialog(Context context, Product product) {
        super(context);
        this.product = product;
    }

    /**
     * Only the cancel text is bound here, and other ids fall through to the empty default.
     */
    @OnClick(R.id.tvCancel)
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            default:
        }
    }

    @Override
    public View onCreateView() {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_product_setting_menu, null);

        // Binding must happen here, because setUiBeforShow reads the bound recycler views.
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // productApi is created here, so updateProperty works only after this setup has run.
        productApi = new SellerApi(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        topAdapter.setOnItemClickListener(this);
        ArrayList<TabEntity> topItems = TabDataProvider.getProductPropertyItems(product);
        // Items are added straight to the adapter's list before bindToRecyclerView, so no change
        // notification is needed.
        topAdapter.getData().addAll(topItems);
        topAdapter.bindToRecyclerView(mRecyclerView);

        mRecyclerView2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        bottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dismisses first and then reads the tapped item; the request goes on after the
                // dialog is gone.
                dismiss();
                TabEntity item = bottomAdapter.getItem(position);
                updateProperty(item);
            }
        });
        ArrayList<TabEntity> bottomItems = TabDataProvider.getProductStateItems(product);
        bottomAdapter.getData().addAll(bottomItems);
        bottomAdapter.bindToRecyclerView(mRecyclerView2);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stock entries close the menu without a request, leftover entries show a toast, and every
        // other title is sent as an update.
        dismiss();
        TabEntity item = topAdapter.getItem(position);
        if (mContext.getString(R.string.item_setting_stock).equals(item.getTabTitle())){
            return;
        }else if(mContext.getString(R.string.item_setting_leftover).equals(item.getTabTitle())){

            App.showToast("请到PC端设置");
            return;
        }
       updateProperty(item);
    }

    private void updateProperty(final TabEntity entity) {

        // Progress is shown on start and hidden on finish through the host activity, and errors
        // leave the product unchanged.
        JSONCallBack JSONCallBack = new JSONCallBack() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                super.onStart(request);
                ((BaseActivity)mContext).showProgress();
            }
            @Override
            public void onSuccess(Response<JSONObject> response) {
                // The key picks which flag flips between "0" and "1"; for example, is_treasure "1"
                // becomes "0". Values other than "0" or "1" stay as they are, and unknown keys
                // change nothing, but the event is still posted.
                if ("treasure".equals(entity.getKey())) {
                    if ("1".equals(product.getIs_treasure())) {
                        product.setIs_treasure("0");
                    } else if ("0".equals(product.getIs_treasure())) {
                        product.setIs_treasure("1");
                    }
                }else if ("showcase".equals(entity.getKey())) {
                    if ("1".equals(product.getIs_showcase())) {
                        product.setIs_showcase("0");
                    } else if ("0".equals(product.getIs_showcase())) {
                        product.setIs_showcase("1");
                    }
                }else if ("unique".equals(entity.getKey())) {
                    if ("1".equals(product.getIs_unique())) {
                        product.setIs_unique("0");
                    } else if ("0".equals(product.getIs_unique())) {
                        product.setIs_unique("1");
                    }
                }else if ("state".equals(entity.getKey())) {
                    if ("0".equals(product.getState())) {
                        product.setState("1");
                    } else if ("1".equals(product.getState())) {
                        product.setState("0");
                    }
                }
                EventObject msg = new EventObject("action_set_property_success");
                msg.setObject(product);
                EventBus.getDefault().post(msg);
            }

            @Override
            public void onError(Response<JSONObject> response) {
            }
            @Override
            public void onFinish() {
                super.onFinish();
                ((BaseActivity)mContext).hideProgress();
            }
        };
        // The local flip does not read the response body, so it happens on any successful
        // response.
        productApi.updateProduct(product.getId(), entity.getKey(), entity.getValue(), JSONCallBack);
    }
}
