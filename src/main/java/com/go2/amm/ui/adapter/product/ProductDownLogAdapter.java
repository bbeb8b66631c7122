/*
 * Binds ProductDownLog records into layout_product_downlog_item_1b rows. The cover image is loaded
 * through GlideImageLoader, and the article number, creation time and user name are set as plain
 * text. convert forwards to convertDownLog so a subclass can override the binding.
 */
package com.go2.amm.ui.adapter.product;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.ProductDownLog;

public class ProductDownLogAdapter extends BaseQuickAdapter<ProductDownLog, BaseViewHolder> {
    public ProductDownLogAdapter() {
        super(R.layout.layout_product_downlog_item_1b);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductDownLog item) {
        convertDownLog(helper, item);
    }

    protected void convertDownLog(BaseViewHolder helper, ProductDownLog item) {
        GlideImageLoader.loadDrawable(mContext, item.getIndex_image(), (ImageView) helper.getView(R.id.ivHead));
        helper.setText(R.id.tvArticleNumber, item.getArticleNumber());
        helper.setText(R.id.tvDownTime, item.getCreateTime());
        // The user name fills the view named tvVipId.
        helper.setText(R.id.tvVipId, item.getUserName());
    }
}
