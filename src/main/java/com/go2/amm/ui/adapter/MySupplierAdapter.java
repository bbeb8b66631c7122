/*
 * Binds each MySupplier to an item_mysupplier row: a round letter avatar, the name, a coloured
 * stats line, three badges driven by flag strings, and three clickable contact views. The avatar
 * style is built once in the constructor and shared by every row. bindSupplier only supplies a
 * letter and a colour for each row.
 */
package com.go2.amm.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.entity.MySupplier;
import com.go2.amm.tools.SpanUtils;
import com.go2.tool.Utils;

public class MySupplierAdapter extends BaseQuickAdapter<MySupplier, BaseViewHolder> {

    /**
     * Shared avatar builder with bold white text at 20sp, converted to pixels using the
     * constructor's Context; buildRound is called on it for each bound row.
     */
    TextDrawable.IShapeBuilder avatarBuilder;

    public MySupplierAdapter(Context context) {
        super(R.layout.item_mysupplier);
        avatarBuilder = TextDrawable.builder()
                .beginConfig()
                .fontSize(Utils.spToPx(context, 20))
                .useFont(Typeface.DEFAULT_BOLD).textColor(Color.WHITE)
                .endConfig();
    }

    @Override
    protected void convert(BaseViewHolder helper, MySupplier item) {
        bindSupplier(helper, item);
    }

    protected void bindSupplier(@NonNull BaseViewHolder baseViewHolder, @NonNull MySupplier supplier) {
        // Colour comes from the Material palette keyed on the adapter position, so a given
        // position gets the same colour on each rebind.
        int color = ColorGenerator.MATERIAL.getColor(baseViewHolder.getAdapterPosition());
        // The empty check keeps substring(0, 1) from throwing on a blank title; otherwise the
        // avatar shows the title's first character, e.g. a title starting with Z shows Z.
        if (!TextUtils.isEmpty(supplier.getTitle())) {
            baseViewHolder.setImageDrawable(R.id.ivHead, avatarBuilder.buildRound(supplier.getTitle().substring(0, 1), color));
        }

        baseViewHolder.setText(R.id.tvName, supplier.getTitle());
        // Three label-and-count pairs are chained; a setForegroundColor call with price_color_2b
        // follows each count append.
        CharSequence spannableString = new SpanUtils()
                .append("新品 ")
                .append(supplier.getSevendaycount())
                .setForegroundColor(mContext.getResources().getColor(R.color.price_color_2b))
                .append("  我发布过的 ")
                .append(supplier.getPublishNum())
                .setForegroundColor(mContext.getResources().getColor(R.color.price_color_2b))
                .append("  我下载过的 ")
                .append(supplier.getDownloadNum())
                .setForegroundColor(mContext.getResources().getColor(R.color.price_color_2b))
                .create();
        baseViewHolder.setText(R.id.tvDes, spannableString);
        // Flags are compared with the string "1". setGone(id, true) shows the badge, and any other
        // value, null included, hides it. Both branches set the view because rows are recycled.
        if ("1".equals(supplier.getIs_vip())) {
            baseViewHolder.setGone(R.id.tvVip, true);
        } else {
            baseViewHolder.setGone(R.id.tvVip, false);
        }

        if ("1".equals(supplier.getIs_collected())) {
            baseViewHolder.setGone(R.id.tvCollect, true);
        } else {
            baseViewHolder.setGone(R.id.tvCollect, false);
        }

        if ("1".equals(supplier.getIs_followed())) {
            baseViewHolder.setGone(R.id.tvFollow, true);
        } else {
            baseViewHolder.setGone(R.id.tvFollow, false);
        }

        baseViewHolder.addOnClickListener(R.id.flChatRong);
        baseViewHolder.addOnClickListener(R.id.flChatQQ);
        baseViewHolder.addOnClickListener(R.id.ivCall);
    }
}
