/*
 * Lets the user choose an ad product from a three-column grid and returns it to the calling
 * activity. initListeners fetches /api/ad/products; the response is parsed into AdProduct objects
 * and shown in the adapter. Tapping a product opens a confirmation dialog, and on confirm the
 * activity finishes with RESULT_OK and the product in the result intent. The close button finishes
 * the activity without setting a result.
 */
package com.go2.amm.ui.fragment.b1.ad;

import android.app.Activity;
import android.content.Intent;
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
import com.go2.amm.entity.AdProduct;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.amm.ui.widgets.decoration.GridOffsetsItemDecoration;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 选择广告产品
 */
public class AdProductListFragment extends BaseListFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Single-layout adapter. Its data comes only from replaceData or setNewData in the request
     * callback.
     */
    BaseQuickAdapter<AdProduct, BaseViewHolder> productAdapter = new BaseQuickAdapter<AdProduct, BaseViewHolder>(R.layout.item_ad_product) {

        @Override
        protected void convert(BaseViewHolder holder, AdProduct item) {
            convertProduct(holder, item);
        }

        protected void convertProduct(BaseViewHolder holder, AdProduct product) {
            GlideImageLoader.loadDrawable(AdProductListFragment.this.getContextSafe(), product.getIndex_image(), (ImageView) holder.getView(R.id.ivImage));
            // The caption joins the article number and the raw price. For example, "A123" and 59.0
            // give "A123 ￥59.0".
            holder.setText(R.id.tvTitle, product.getArticle_number() + " ￥" + product.getPrice());
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ad_product_list;
    }

    @Override
    protected void initViews() {

        // Three equal columns. The small grid decoration below supplies the spacing between cells.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContextSafe(), 3));
        GridOffsetsItemDecoration decoration = AppHelper.createSmallGridDecoration();
        // Turning off the top and bottom edges leaves no extra gap above the first row or below
        // the last one.
        decoration.setTopEdgeEnabled(false);
        decoration.setBottomEdgeEnabled(false);
        mRecyclerView.addItemDecoration(decoration);
        productAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        bindEmptyView(productAdapter);
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The product is captured as final so the confirm button callback below can put it
                // into the result.
                final AdProduct product = productAdapter.getItem(position);

                // The message shows the article number and the price, with the price passed
                // through Utils.saveDecimals with 2 as its first argument.
                StringBuffer sb = new StringBuffer();

                sb.append("确定使用产品 货号: ");
                sb.append(product.getArticle_number()).append(" ￥");
                sb.append(Utils.saveDecimals(2, product.getPrice()));
                sb.append("\n作为广告产品？");

                final NormalDialog dialog = new NormalDialog(getActivity());
                dialog.isTitleShow(false)
                        .content(sb.toString())
                        .contentGravity(Gravity.CENTER)
                        .style(1)
                        .btnTextColor(getResources().getColor(R.color.blue_2b), getResources().getColor(R.color.blue_2b))
                        .btnText("取消", "确定")
                        .btnTextColor(getResources().getColor(R.color.importance_txt_color), getResources().getColor(R.color.blue_2b))
                        .setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        }, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();

                                Intent intent = new Intent();
                                intent.putExtra("key_ad_product_info", product);

                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                        });
                dialog.show();
            }
        });
    }

    @Override
    protected void initListeners() {

        // The product list loads once, when listeners are set up. There is no pull-to-refresh
        // here.
        requestProducts();
    }

    private void requestProducts() {

        String url = AppHelper.getApiUrl("/api/ad/products");
        HttpRequest request = new HttpRequest(this, url);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {

            // Cached data goes through the same onSuccess path, so a later network response
            // replaces it.
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                this.onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject body = response.body();
                JSONArray jsonArray = body.getJSONArray("data");
                // A missing or empty array clears the grid instead of leaving older products
                // visible.
                if (jsonArray == null || jsonArray.size() == 0) {
                    productAdapter.setNewData(null);
                    return;
                }
                // The array is turned back into a JSON string so fastjson can parse it into typed
                // AdProduct objects.
                List<AdProduct> products = JSON.parseArray(jsonArray.toJSONString(), AdProduct.class);
                productAdapter.replaceData(products);
                productAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // On error the grid is emptied as well.
                productAdapter.setNewData(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        request.execute();
    }

    @OnClick({
            R.id.tvClose
    })
    public void onClick(View view) {
        // Only the close view is bound to this handler, so any click here closes the activity
        // without a result.
        switch (view.getId()) {
            case R.id.tvClose:
                getActivity().finish();
                break;
        }
    }
}
