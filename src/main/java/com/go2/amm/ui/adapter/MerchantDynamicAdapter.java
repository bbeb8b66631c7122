/*
 * Binds each store-dynamic entry to an item_msg_list row: a fixed avatar and title, the entry's
 * content, and its update time. convert only forwards to bindDynamic, so a subclass can change the
 * binding by overriding that one method.
 */
package com.go2.amm.ui.adapter;

import android.support.annotation.NonNull;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.entity.MerchantDynamic;

public class MerchantDynamicAdapter extends BaseQuickAdapter<MerchantDynamic, BaseViewHolder> {
    public MerchantDynamicAdapter() {
        super(R.layout.item_msg_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MerchantDynamic item) {
        bindDynamic(helper, item);
    }

    protected void bindDynamic(@NonNull BaseViewHolder baseViewHolder, @NonNull MerchantDynamic dynamic) {
        baseViewHolder.setImageResource(R.id.ivHead, R.drawable.ic_2mm);
        baseViewHolder.setText(R.id.tvStoreName, "店铺动态");
        // Content goes through Html.fromHtml, so markup in it styles the text rather than showing
        // as raw tags.
        baseViewHolder.setText(R.id.tvNotice, Html.fromHtml(dynamic.getContent()));
        baseViewHolder.setText(R.id.tvDate, dynamic.getUpdate_time());
    }
}
