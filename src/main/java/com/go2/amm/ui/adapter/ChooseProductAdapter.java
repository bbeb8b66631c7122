/*
 * Binds one product row in a chosen-product list: image, shop name, a status badge for deleted or
 * delisted products, a leftover marker, size and color lines, price, and three clickable areas.
 * The add button depends on two earlier results, the status and the leftover flag, so those checks
 * must run before it is shown or hidden.
 */
package com.go2.amm.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundTextView;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.ChooseProduct;
import com.go2.amm.ui.widgets.app.PriceTextView;

import java.util.List;

public class ChooseProductAdapter extends BaseQuickAdapter<ChooseProduct, BaseViewHolder> {
    private Activity activity;

    public ChooseProductAdapter(Activity activity) {
        super(R.layout.item_choose_product);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseProduct item) {
        bindProduct(helper, item);
    }

    /**
     * 绑定产品
     */
    protected void bindProduct(BaseViewHolder helper, ChooseProduct item) {
        ImageView ivImage = helper.getView(R.id.ivImage);

        GlideImageLoader.loadDrawable(activity, item.getIndex_image(), ivImage);

        helper.setText(R.id.tvBrand, item.getShopName());

        // Cleared by either non-active state below; any other state keeps the badge hidden and
        // allows adding.
        boolean needShowAddView = true;
        RoundTextView roundTextView = helper.getView(R.id.tvStatus);
        if ("-1".equals(item.getState())) {
            roundTextView.setVisibility(View.VISIBLE);
            roundTextView.setText("已删除");
            needShowAddView = false;
        } else if ("0".equals(item.getState())) {
            roundTextView.setVisibility(View.VISIBLE);
            roundTextView.setText("已下架");
            needShowAddView = false;
        }else{
            roundTextView.setVisibility(View.GONE);
        }

        boolean isLeftover;

        // setGone's second argument is the visibility: is_leftover "1" shows tvLeftover and sets
        // isLeftover false, any other value hides it and sets isLeftover true.
        if ("1".equals(item.getIs_leftover())) {
            helper.setGone(R.id.tvLeftover, true);
            isLeftover = false;
        } else {
            helper.setGone(R.id.tvLeftover, false);
            isLeftover = true;
        }

        // So tvAdd shows only when the state is neither "-1" nor "0" and is_leftover is not "1";
        // e.g. state "1" with is_leftover "0" shows it.
        if (needShowAddView && isLeftover) {
            helper.setGone(R.id.tvAdd, true);
        } else {
            helper.setGone(R.id.tvAdd, false);
        }

        // For example, ["S","M"] gives "尺码：S,M", with the last comma removed. A null or empty list
        // clears the text.
        List<String> sizes = item.getSize();
        if (sizes != null && !sizes.isEmpty()) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("尺码：");
            for (String size : sizes) {
                stringBuffer.append(size).append(",");
            }
            stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());

            helper.setText(R.id.tvSize, stringBuffer.toString());
        } else {
            helper.setText(R.id.tvSize, "");
        }

        // Same pattern as the sizes: ["red","blue"] gives "颜色：red,blue".
        List<String> colors = item.getColor();
        if (colors != null && !colors.isEmpty()) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("颜色：");
            for (String color : colors) {
                stringBuffer.append(color).append(",");
            }
            stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());

            helper.setText(R.id.tvColor, stringBuffer.toString());
        } else {
            helper.setText(R.id.tvColor, "");
        }

        PriceTextView priceTextView = helper.getView(R.id.tvPrice);
        priceTextView.setPrice(item.getPrice());

        // These three ids go to the adapter's child click listener, so a listener can tell delete,
        // row and add taps apart by view id.
        helper.addOnClickListener(R.id.tvDelete);

        helper.addOnClickListener(R.id.rl_content);

        helper.addOnClickListener(R.id.tvAdd);
    }
}
