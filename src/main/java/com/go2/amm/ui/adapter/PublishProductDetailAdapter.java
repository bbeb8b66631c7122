/*
 * Binds PublishPlatformInfo records to item_publish_product_detail rows, one row for each channel
 * a product was published to. Each row shows the shop name, the last-update date, an action button
 * and status badge that depend on the publish state, and a platform icon. Only tvDownProduct is
 * registered for child clicks, so the action is handled by the adapter's listener.
 */
package com.go2.amm.ui.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundTextView;
import com.go2.amm.R;
import com.go2.amm.entity.PublishPlatformInfo;

public class PublishProductDetailAdapter extends BaseQuickAdapter<PublishPlatformInfo, BaseViewHolder> {
    public PublishProductDetailAdapter() {
        super(R.layout.item_publish_product_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishPlatformInfo item) {
        bindPublishDetail(helper, item);
    }

    protected void bindPublishDetail(@NonNull BaseViewHolder baseViewHolder, @NonNull PublishPlatformInfo info) {
        baseViewHolder.setText(R.id.tvName, info.getShop_name());
        baseViewHolder.setText(R.id.tvDate, String.format("最后更新时间: %s", info.getUpdate_time()));

        TextView tvProcess = baseViewHolder.getView(R.id.tvDownProduct);
        RoundTextView tv_product_status = baseViewHolder.getView(R.id.tv_product_status);
        // States "0" and "1" each set the action text, badge text and badge colour. Any other
        // value, null included, makes the action INVISIBLE, so it keeps its space, and removes the
        // badge with GONE.
        if ("0".equals(info.getPublish_state())) {
            tvProcess.setVisibility(View.VISIBLE);
            tvProcess.setText("上架");

            tv_product_status.setVisibility(View.VISIBLE);
            tv_product_status.setText("仓库");
            // The RoundTextView background colour is set through getDelegate(), the round view's
            // styling helper, rather than on the view itself.
            tv_product_status.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.blue_2b));
        } else if ("1".equals(info.getPublish_state())) {
            tvProcess.setVisibility(View.VISIBLE);
            tvProcess.setText("下架");

            tv_product_status.setVisibility(View.VISIBLE);
            tv_product_status.setText("在售");
            tv_product_status.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.price_color_2b));
        } else {
            tvProcess.setVisibility(View.INVISIBLE);
            tv_product_status.setVisibility(View.GONE);
        }

        String plat_form_name = info.getPlat_form_name();
        // The icon is chosen by exact platform name. An unmatched or null name sets no image, so
        // ivImage keeps whatever it already showed.
        if ("taobao".equals(plat_form_name)) {
            baseViewHolder.setImageResource(R.id.ivImage, R.drawable.ic_fb_taobao);
        } else if ("weixin".equals(plat_form_name)) {
            baseViewHolder.setImageResource(R.id.ivImage, R.drawable.ic_fb_wexin);
        } else if ("weixin_sns".equals(plat_form_name)) {
            baseViewHolder.setImageResource(R.id.ivImage, R.drawable.ic_fb_wexin_sns);
        }else if ("vdian".equals(plat_form_name)) {
            baseViewHolder.setImageResource(R.id.ivImage, R.drawable.ic_fb_wd);
        } else if ("jd".equals(plat_form_name)) {
            baseViewHolder.setImageResource(R.id.ivImage, R.drawable.ic_fb_jd);
        } else if ("ali".equals(plat_form_name)) {
            baseViewHolder.setImageResource(R.id.ivImage, R.drawable.ic_fb_ali);
        } else if ("mogujie".equals(plat_form_name)) {
            baseViewHolder.setImageResource(R.id.ivImage, R.drawable.ic_fb_mogujie);
        }

        // The click is registered in every state, including when tvDownProduct is INVISIBLE.
        baseViewHolder.addOnClickListener(R.id.tvDownProduct);
    }
}
