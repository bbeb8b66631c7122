/*
 * Binds SearchProduct records to rows whose layout id is passed in by the caller, so one binding
 * serves several layouts. Each row gets an image, title, count, price and tag widgets, and four
 * child-click targets. An optional llMore panel is shown or hidden by the product's show flag.
 */
package com.go2.amm.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.SearchProduct;
import com.go2.amm.ui.widgets.app.PriceTextView;
import com.go2.amm.ui.widgets.app.ProductNumbTextView;
import com.go2.amm.ui.widgets.app.TagFlowLayout;

public class SearchProductAdapter extends BaseQuickAdapter<SearchProduct, BaseViewHolder> {
    private Context context;

    /**
     * layoutResId must name a layout that contains every id bound below, except llMore, which may
     * be absent.
     */
    public SearchProductAdapter(Context context, @LayoutRes int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchProduct item) {
        bindSearchProduct(helper, item);
    }

    protected void bindSearchProduct(@NonNull BaseViewHolder baseViewHolder, @NonNull SearchProduct product) {
        GlideImageLoader.loadDrawable(context, product.getIndexImage(), (ImageView) baseViewHolder.getView(R.id.ivImage));
        baseViewHolder.setText(R.id.tvName, product.getTitle() + "&" + product.getArticleNumber());
        ProductNumbTextView tvNumber = baseViewHolder.getView(R.id.tvNumber);
        // isHideStats is turned into a string with String.valueOf before it is handed to
        // setCountText.
        tvNumber.setCountText(product.getDownloadCount(), product.getPublishCount(), product.getSales(), String.valueOf(product.getIsHideStats()));
        PriceTextView tvPrice = baseViewHolder.getView(R.id.tvPrice);
        tvPrice.setPrice(product.getPrice());

        TagFlowLayout tagFlowLayout = baseViewHolder.getView(R.id.flTags);
        tagFlowLayout.setTags(product.getTags());

        baseViewHolder.addOnClickListener(R.id.ivMore);
        baseViewHolder.addOnClickListener(R.id.tvAddSelect);
        baseViewHolder.addOnClickListener(R.id.tvFollow);
        baseViewHolder.addOnClickListener(R.id.rl_content);

        View llMore = baseViewHolder.getView(R.id.llMore);
        // getView returns null when the layout has no llMore, so the panel is toggled only in
        // layouts that contain it.
        if (llMore != null) {
            if (product.isShow()) {
                llMore.setVisibility(View.VISIBLE);
            } else {
                llMore.setVisibility(View.GONE);
            }
        }
    }
}
