/*
 * Binds ProductPushLog records into layout_product_pushlog_item_1b rows. Each row shows a cover
 * image, the article number, the authorising user's nickname, the publish way, the time and a
 * level row. The level arrives as a string and is turned into a number with Utils.tryParse before
 * it is handed to LevelFlowLayout.
 */
package com.go2.amm.ui.adapter.product;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.ProductPushLog;
import com.go2.amm.ui.widgets.app.LevelFlowLayout;
import com.go2.tool.Utils;

public class ProductPushLogAdapter extends BaseQuickAdapter<ProductPushLog, BaseViewHolder> {
    public ProductPushLogAdapter() {
        super(R.layout.layout_product_pushlog_item_1b);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductPushLog item) {
        convertPushLog(helper,item);
    }

    protected void convertPushLog(BaseViewHolder helper, ProductPushLog item) {
        GlideImageLoader.loadDrawable(mContext, item.getIndex_image(), (ImageView) helper.getView(R.id.ivHead));
        helper.setText(R.id.tvArticleNumber, item.getArticleNumber());
        helper.setText(R.id.tvVipId, item.getAuthUserNick());
        // The publish way gets the suffix "用户" (user), so a way "X" is shown as "X用户".
        helper.setText(R.id.tvPushWay, item.getPublishWay() + "用户");
        helper.setText(R.id.tvPushTime, item.getCreateTime());
        ((LevelFlowLayout) helper.getView(R.id.flLevel)).setLevel(Utils.tryParse(item.getTaobaoLevel()));
    }

}
