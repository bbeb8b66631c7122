/*
 * Fills each item_my_product_list row from a Product: the cover image through GlideImageLoader, a
 * brand-and-article-number title, the count, price and tag widgets, and five clickable child
 * views. convert only forwards to bindProduct. Taps on those children go to the adapter's
 * item-child click listener, wherever it is set, not to this class.
 */
package com.go2.amm.ui.adapter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.Product;
import com.go2.amm.ui.widgets.app.PriceTextView;
import com.go2.amm.ui.widgets.app.ProductNumbTextView;
import com.go2.amm.ui.widgets.app.TagFlowLayout;

public class MyProductAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {
    public MyProductAdapter() {
        super(R.layout.item_my_product_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
        bindProduct(helper, item);
    }

    protected void bindProduct(@NonNull BaseViewHolder baseViewHolder, @NonNull Product product) {
        ImageView ivHead = baseViewHolder.getView(R.id.ivHead);
        GlideImageLoader.loadDrawable(mContext, product.getIndex_image(), ivHead);
        // Title joins brand and article number with a literal ampersand, e.g. brand A and number
        // 123 give A&123.
        baseViewHolder.setText(R.id.product_title, product.getBrand() + "&" + product.getArticle_number());

        ProductNumbTextView tvNumber = baseViewHolder.getView(R.id.tvNumber);
        tvNumber.setCountText(product.getDownload_num(), product.getPublish_num(), product.getSales(),product.getIsHideStats());

        PriceTextView tvPrice = baseViewHolder.getView(R.id.tvPrice);
        tvPrice.setPrice(product.getPrice());

        TagFlowLayout tagFlowLayout = baseViewHolder.getView(R.id.flTags);
        tagFlowLayout.setTags(product.getTags());

        // Each bind registers these five ids, so the adapter's child-click listener gets taps on
        // them along with this row's position.
        baseViewHolder.addOnClickListener(R.id.ivMore);
        baseViewHolder.addOnClickListener(R.id.tvShare);
        baseViewHolder.addOnClickListener(R.id.tvRank);
        baseViewHolder.addOnClickListener(R.id.tvDelete);
        baseViewHolder.addOnClickListener(R.id.rl_content);
    }
}
