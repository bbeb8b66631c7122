/*
 * Binds PublishProduct records to item_publish_product rows: image, title and article number,
 * current price, channel count and creation date. It then adds an optional struck-through old
 * price and a set of status labels picked from the product's tags. Views are switched both on and
 * off in every bind, because the holder may still carry another product's state.
 */
package com.go2.amm.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.PublishProduct;
import com.go2.amm.tools.SpanUtils;
import com.go2.tool.Utils;

import java.util.List;

public class PublishProductAdapter extends BaseQuickAdapter<PublishProduct, BaseViewHolder> {
    /**
     * Context kept from the constructor and passed to GlideImageLoader for the row image.
     */
    private Context context;

    public PublishProductAdapter(Context context) {
        super(R.layout.item_publish_product);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishProduct item) {
        bindPublishProduct(helper, item);
    }

    protected void bindPublishProduct(@NonNull BaseViewHolder baseViewHolder, @NonNull PublishProduct product) {
        GlideImageLoader.loadDrawable(context, product.getIndexImage(), (ImageView) baseViewHolder.getView(R.id.ivImage));
        baseViewHolder.setText(R.id.tvName, String.format("%s&%s", product.getTitle(), product.getArticleNumber()));
        baseViewHolder.setText(R.id.tvNowPrice, String.format("￥%s", Utils.saveDecimals(2, product.getNowPrice())));
        baseViewHolder.setText(R.id.tvPlatformCount, String.format("已发布到 %s个渠道", product.getPlatform_count()));
        baseViewHolder.setText(R.id.tvDate, product.getCreate_time());
        // An old price of -1 means there is none. The old price is hidden when it is missing or
        // equal to the current price, e.g. now 50 and old 50 hides it, while now 50 and old 60
        // shows the old price with a strikethrough.
        if (product.getOldPrice() == -1f || product.getNowPrice() == product.getOldPrice()) {
            baseViewHolder.setGone(R.id.tvOldPrice, false);
        } else {
            baseViewHolder.setGone(R.id.tvOldPrice, true);
            baseViewHolder.setText(R.id.tvOldPrice, new SpanUtils()
                    .append(String.format("￥%s", Utils.saveDecimals(2, product.getOldPrice()))).setStrikethrough()
                    .create());
        }

        List<String> tags = product.getTags();
        // A null or empty tag list hides the whole llTags block.
        if (tags == null || tags.isEmpty()) {
            baseViewHolder.setGone(R.id.llTags, false);
        }else{
            baseViewHolder.setGone(R.id.llTags, true);
            // All four labels are hidden first. The loop then shows each label whose exact tag
            // text appears, using that text. Unknown tags are skipped, and a repeated tag just
            // shows the same label again.
            baseViewHolder.setGone(R.id.tvDelete, false);
            baseViewHolder.setGone(R.id.tvDown, false);
            baseViewHolder.setGone(R.id.tvPriceStatus, false);
            baseViewHolder.setGone(R.id.tvProductStatus, false);
            for (String tag : tags) {
                if ("货源已删除".equals(tag)) {
                    baseViewHolder.setGone(R.id.tvDelete, true);
                    baseViewHolder.setText(R.id.tvDelete,tag);
                }else if ("货源已下架".equals(tag)) {
                    baseViewHolder.setGone(R.id.tvDown, true);
                    baseViewHolder.setText(R.id.tvDown,tag);
                }else if ("价格变动".equals(tag)) {
                    baseViewHolder.setGone(R.id.tvPriceStatus, true);
                    baseViewHolder.setText(R.id.tvPriceStatus,tag);
                }else if ("货源尾货".equals(tag)) {
                    baseViewHolder.setGone(R.id.tvProductStatus, true);
                    baseViewHolder.setText(R.id.tvProductStatus,tag);
                }
            }
        }
    }
}
