/*
 * Shows the products of one activity in a three-column grid and lets the user pick one. The
 * activity id is read from the host activity's intent in onCreate and sent as special_id in one
 * request, without paging, made from initListeners. Tapping a product opens a confirm dialog;
 * confirming returns the product to the host activity as an OK result under
 * "key_active_product_info" and finishes it. The close button finishes the host without setting a
 * result.
 */
package com.go2.amm.ui.fragment.b1.active;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.ActiveProduct;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.amm.ui.widgets.decoration.GridOffsetsItemDecoration;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public class ActiveProductListFragment extends BaseListFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;


    /**
     * Read from the host intent's "key_active_id", the same key ActiveListFragment sets when it
     * opens the setting screen.
     */
    String activeId;

    BaseQuickAdapter<ActiveProduct, BaseViewHolder> adapter = new BaseQuickAdapter<ActiveProduct, BaseViewHolder>(R.layout.item_ad_product) {
        @Override
        protected void convert(BaseViewHolder helper, ActiveProduct item) {
            convertProduct(helper, item);
        }

        protected void convertProduct(BaseViewHolder helper, ActiveProduct item) {
            GlideImageLoader.loadDrawable(getContextSafe(), item.getIndex_image(), (ImageView) helper.getView(R.id.ivImage));
            // The title is the article number followed by ￥ and the price passed through
            // saveDecimals(2, ...).
            helper.setText(R.id.tvTitle, String.format("%s￥%s", item.getArticle_number(), Utils.saveDecimals(2, item.getPrice())));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ad_product_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads from the host activity's intent rather than from fragment arguments.
        activeId = getActivity().getIntent().getStringExtra("key_active_id");
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContextSafe(), 3));
        GridOffsetsItemDecoration decoration = AppHelper.createSmallGridDecoration();
        // Edge and last-row offsets are turned off, so spacing applies only between cells.
        decoration.setOffsetEdge(false);
        decoration.setOffsetLast(false);
        mRecyclerView.addItemDecoration(decoration);

        adapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Declared final so both dialog button listeners can reach the tapped product.
                final ActiveProduct product = ActiveProductListFragment.this.adapter.getItem(position);

                StringBuffer content = new StringBuffer();
                content.append("确定使用产品 货号: ");
                content.append(product.getArticle_number()).append(" ￥");
                content.append(Utils.saveDecimals(2, product.getPrice())).append("\n作为活动产品？");
                final NormalDialog dialog = new NormalDialog(getActivity());
                dialog.isTitleShow(false)
                        .content(content.toString())
                        .contentGravity(Gravity.CENTER)
                        .style(1)
                        .btnTextColor(getResources().getColor(R.color.blue_2b), getResources().getColor(R.color.blue_2b))
                        .btnText("取消", "确定")
                        .btnTextColor(getResources().getColor(R.color.importance_txt_color), getResources().getColor(R.color.blue_2b));

                // Listeners follow the order of btnText: the first only dismisses, the second
                // confirms.
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                // Passing the product as an extra requires ActiveProduct to be
                                // Parcelable or Serializable.
                                intent.putExtra("key_active_product_info", product);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                        }
                );

                dialog.show();
            }
        });

        bindEmptyView(adapter);
    }

    @Override
    protected void initListeners() {
        // Products load once when the listeners are set up; there is no pull-to-refresh or paging
        // here.
        loadProducts();
    }

    private void loadProducts() {
        String bannerListUrl = AppHelper.getApiUrl("/api/special/products");
        HttpParams params = new HttpParams();
        params.put("special_id", activeId);
        HttpRequest request = new HttpRequest(this, bannerListUrl, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // A cached reply is rendered the same way as a network one, and the later network
                // reply replaces it.
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject data = response.body().getJSONObject("data");
                if (data == null) {
                    adapter.setNewData(null);
                } else {
                    JSONArray array = data.getJSONArray("products");
                    if (array == null || array.isEmpty()) {
                        adapter.setNewData(null);
                    } else {
                        List<ActiveProduct> datas = JSON.parseArray(array.toString(), ActiveProduct.class);
                        adapter.replaceData(datas);
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // On error the list is emptied, so the empty view bound in initData is shown.
                adapter.setNewData(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        request.execute();
    }

    @OnClick(R.id.tvClose)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvClose:
                getActivity().finish();
                break;
        }
    }
}
