/*
 * Shows followed products as a sectioned list in which each entry is either type 1, a section
 * header, or type 2, a product row. initHeaders registers the layout for each type, and bindEntity
 * switches on the entry's type: headers get their name and colors, product rows get image, shop
 * name, publish and download counts, price, tags and a status badge that also controls the add
 * button.
 */
package com.go2.amm.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundTextView;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.FollowProduct;
import com.go2.amm.entity.comm.PinnedHeaderEntity;
import com.go2.amm.ui.base.BaseHeaderAdapter;
import com.go2.amm.ui.widgets.app.PriceTextView;
import com.go2.amm.ui.widgets.app.TagFlowLayout;

public class FollowProductAdapter extends BaseHeaderAdapter<PinnedHeaderEntity> {

    @Override
    protected void convert(BaseViewHolder helper, PinnedHeaderEntity item) {
        bindEntity(helper, item);
    }

    @Override
    protected void initHeaders() {
        // These type ids must match getItemType of the entries, as bindEntity switches on the same
        // values.
        addItemType(1, R.layout.pinned_header_ad_package);
        addItemType(2, R.layout.item_follow_product);
    }

    protected void bindEntity(BaseViewHolder helper, PinnedHeaderEntity item) {
        switch (item.getItemType()) {
            case 1:
                TextView textView = helper.getView(R.id.tvTitle);
                // Header colors are set on every bind rather than taken from the layout.
                textView.setTextColor(mContext.getResources().getColor(R.color.importance_txt_color));
                textView.setText(item.getPinnedHeaderName());
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.background_light_grey));
                break;
            case 2:
                // Type 2 entries must carry a FollowProduct as data or this cast fails.
                FollowProduct followProduct = (FollowProduct) item.getData();

                GlideImageLoader.loadDrawable(mContext, followProduct.getIndex_image(), (ImageView) helper.getView(R.id.ivImage));

                helper.setText(R.id.tvBrand, followProduct.getShopName());
                // A publish count of 5 shows "5发布"; downloads read the same way with "下载".
                helper.setText(R.id.tvPublishNum, followProduct.getPublish_num() + "发布");
                helper.setText(R.id.tvDownNum, followProduct.getDownload_num() + "下载");

                PriceTextView tvPrice = helper.getView(R.id.tvPrice);
                tvPrice.setPrice(followProduct.getProduct_price());

                TagFlowLayout flTags = helper.getView(R.id.flTags);
                flTags.setTags(followProduct.getTags());

                RoundTextView roundTextView = helper.getView(R.id.tvStatus);
                // "-1" shows a deleted badge on gray and "0" a delisted badge on blue, both hiding
                // add; any other state shows add and hides the badge.
                if ("-1".equals(followProduct.getState())) {
                    helper.setVisible(R.id.tvAdd, false);
                    roundTextView.setVisibility(View.VISIBLE);
                    roundTextView.setText("已删除");
                    roundTextView.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.gray_color));
                } else if ("0".equals(followProduct.getState())) {
                    helper.setVisible(R.id.tvAdd, false);
                    roundTextView.setVisibility(View.VISIBLE);
                    roundTextView.setText("已下架");
                    roundTextView.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.blue_2b));
                } else {
                    helper.setVisible(R.id.tvAdd, true);
                    roundTextView.setVisibility(View.GONE);
                }

                // Taps on add, the row and unfollow reach the adapter's child click listener, told
                // apart by view id.
                helper.addOnClickListener(R.id.tvAdd);
                helper.addOnClickListener(R.id.rl_content);
                helper.addOnClickListener(R.id.tvCancelFollow);
                break;
            // Any other type binds nothing.
            default:
                break;
        }
    }
}
