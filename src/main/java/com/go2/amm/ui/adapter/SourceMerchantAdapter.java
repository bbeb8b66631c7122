/*
 * Shows merchants as a two-level list from one List<MultiItemEntity>. Type 0 items are
 * SourceMerchant headers in item_sourcemarchaunt_expand_1, and type 1 items are
 * SourceMerchantChild detail blocks in item_sourcemarchaunt_expand_2. bindSourceMerchant switches
 * on getItemType and casts, so each item's type must match its class. Detail rows reuse the child
 * views of the hot-product grid and tag row: all are hidden first, then reused or created as
 * needed, so a recycled holder never shows another merchant's extras. Tapping a hot product opens
 * its detail page, except the last tile, which opens the merchant home.
 */
package com.go2.amm.ui.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.SourceMerchant;
import com.go2.amm.entity.SourceMerchantChild;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.widgets.SquareGridLayout;
import com.go2.amm.ui.widgets.app.LevelFlowLayout;
import com.go2.tool.Utils;

import java.util.List;

public class SourceMerchantAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * One builder serves every header avatar, with bold white text at 20sp; each header passes its
     * own letter and colour to buildRound.
     */
    TextDrawable.IShapeBuilder avatarBuilder;

    public SourceMerchantAdapter(List<MultiItemEntity> data) {
        super(data);
        // Type ids 0 and 1 must match the values items return from getItemType and the switch
        // cases below.
        addItemType(0, R.layout.item_sourcemarchaunt_expand_1);
        addItemType(1, R.layout.item_sourcemarchaunt_expand_2);
        avatarBuilder = TextDrawable.builder()
                .beginConfig()
                .fontSize(Utils.spToPx(mContext, 20))
                .useFont(Typeface.DEFAULT_BOLD).textColor(Color.WHITE)
                .endConfig();
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        bindSourceMerchant(holder, item);
    }

    protected void bindSourceMerchant(@NonNull BaseViewHolder baseViewHolder, @NonNull MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0:
                // The cast relies on every type 0 item being a SourceMerchant.
                SourceMerchant sourceMerchant = (SourceMerchant) item;
                // Colour is keyed on the adapter position, so the same position gets the same
                // palette colour each time.
                int color = ColorGenerator.MATERIAL.getColor(baseViewHolder.getAdapterPosition());
                baseViewHolder.setImageDrawable(R.id.ivHead, avatarBuilder.buildRound(sourceMerchant.getCapital(), color));
                baseViewHolder.setText(R.id.tvName, sourceMerchant.getTitle());

                List<String> phoneList = sourceMerchant.getPhoneList();
                // A null or empty phone list clears tvPhone.
                if (phoneList != null && !phoneList.isEmpty()) {
                    // Phones are joined with one space after each, then the trailing space is
                    // deleted, e.g. [a, b] builds "a b " and becomes "a b".
                    StringBuffer sb = new StringBuffer();
                    for (String phone : phoneList) {
                        sb.append(phone).append(" ");
                    }
                    sb.delete(sb.length() - 1, sb.length());
                    baseViewHolder.setText(R.id.tvPhone, sb.toString());
                } else {
                    baseViewHolder.setText(R.id.tvPhone, "");
                }
                baseViewHolder.setText(R.id.tvAddress, sourceMerchant.getAddress());
                baseViewHolder.setText(R.id.tvTagDistrict, sourceMerchant.getDistrict());

                LevelFlowLayout levelFlowLayout = baseViewHolder.getView(R.id.flLevel);
                levelFlowLayout.setLevel(sourceMerchant.getMerchantLevel());

                // These six header views report taps through the adapter's child-click listener,
                // along with this row's position.
                baseViewHolder.addOnClickListener(R.id.ivService);
                baseViewHolder.addOnClickListener(R.id.ivQQ);
                baseViewHolder.addOnClickListener(R.id.ivWangWang);
                baseViewHolder.addOnClickListener(R.id.ivCall);
                baseViewHolder.addOnClickListener(R.id.ivHead);
                baseViewHolder.addOnClickListener(R.id.llName);
                break;
            case 1:
                SourceMerchantChild sourceMerchantChild = (SourceMerchantChild) item;

                StringBuffer stringBuffer = new StringBuffer();
                // Each count is wrapped in a font tag coloured with price_color_2b and rendered
                // through Html.fromHtml.
                stringBuffer.append("共计").append("<font color='").append(mContext.getResources().getColor(R.color.price_color_2b)).append("'>")
                        .append(sourceMerchantChild.getProductCount()).append("</font>").append("款商品");
                baseViewHolder.setText(R.id.tvProductCount, Html.fromHtml(stringBuffer.toString()));

                // A hide flag of "1" makes tvFenXiaoCount INVISIBLE, so it keeps its space.
                // Otherwise it gets the count text and is shown again, which undoes a hide left
                // over from a recycled row.
                if ("1".equals(sourceMerchantChild.getIsHideStats())) {
                    baseViewHolder.getView(R.id.tvFenXiaoCount).setVisibility(View.INVISIBLE);
                } else {
                    StringBuffer stringBuffer2 = new StringBuffer();
                    stringBuffer2.append("<font color='").append(mContext.getResources().getColor(R.color.price_color_2b)).append("'>")
                            .append(sourceMerchantChild.getUserCount()).append("</font>").append("个分销");
                    baseViewHolder.setText(R.id.tvFenXiaoCount, Html.fromHtml(stringBuffer2.toString()));
                    baseViewHolder.setGone(R.id.tvFenXiaoCount, true);
                }

                StringBuffer stringBuffer3 = new StringBuffer();
                stringBuffer3.append("注册").append("<font color='").append(mContext.getResources().getColor(R.color.price_color_2b)).append("'>")
                        .append(sourceMerchantChild.getRegDay()).append("</font>").append("天");
                baseViewHolder.setText(R.id.tvRegisterTime, Html.fromHtml(stringBuffer3.toString()));

                SquareGridLayout flHotProducts = baseViewHolder.getView(R.id.llHotProduct);
                List<SourceMerchantChild.HotProduct> hotProductList = sourceMerchantChild.getHotProducts();
                // With no hot products the whole grid is hidden, and its tiles are left as they
                // are.
                if (hotProductList != null && hotProductList.size() > 0) {
                    flHotProducts.setVisibility(View.VISIBLE);

                    // Every existing tile is hidden first. Tiles beyond this merchant's product
                    // count stay hidden, so the grid never loses children but shows no extra
                    // tiles.
                    for (int i = 0; i < flHotProducts.getChildCount(); i++) {
                        View child = flHotProducts.getChildAt(i);
                        if (child != null) {
                            child.setVisibility(View.GONE);
                        }
                    }

                    for (int i = 0; i < hotProductList.size(); i++) {
                        SourceMerchantChild.HotProduct hotProduct = hotProductList.get(i);
                        // getChildAt returns null past the last child, which is how a missing tile
                        // is detected.
                        View child = flHotProducts.getChildAt(i);
                        // A missing tile is built as a FrameLayout with the product image at index
                        // 0 and a placeholder overlay at index 1. The code below relies on that
                        // order.
                        if (child == null) {
                            FrameLayout frameLayout = new FrameLayout(mContext);
                            frameLayout.setLayoutParams(new SquareGridLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT));

                            ImageView iv1 = new ImageView(mContext);
                            iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            iv1.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT));
                            frameLayout.addView(iv1);

                            ImageView iv2 = new ImageView(mContext);
                            iv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            iv2.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT));
                            iv2.setImageResource(R.drawable.ic_place_source_mechant);
                            frameLayout.addView(iv2);

                            child = frameLayout;
                            flHotProducts.addView(child);
                        }
                        child.setVisibility(View.VISIBLE);
                        // The ids are stored on the tile, so the click handler reads the values
                        // from the current bind even when the tile is reused.
                        child.setTag(R.id.id_productid, hotProduct.getProductId());// 商品Id
                        child.setTag(R.id.id_userid, sourceMerchantChild.getUserId());
                        // Tiles created above are always FrameLayouts, so this check and the
                        // child-count checks only guard children that came from the inflated
                        // layout.
                        if (child instanceof ViewGroup) {
                            ViewGroup childViewGroup = (ViewGroup) child;
                            if (childViewGroup.getChildCount() > 0) {
                                // The image always loads into the first child, replacing the
                                // previous product's picture on a reused tile.
                                ImageView productIv = (ImageView) childViewGroup.getChildAt(0);
                                GlideImageLoader.loadDrawable(mContext, hotProduct.getIndexImage(), productIv);
                            }
                            // The last tile shows the overlay and opens the merchant home by user
                            // id. Every other tile hides the overlay and opens its product. With
                            // three products, tiles 0 and 1 open products and tile 2 opens the
                            // merchant.
                            if (i == hotProductList.size() - 1) {
                                child.setOnClickListener(v -> {
                                    String userId = (String) v.getTag(R.id.id_userid);
                                    AppHelper.openMerchantHome(v.getContext(), userId);
                                });
                                if (childViewGroup.getChildCount() > 1) {
                                    childViewGroup.getChildAt(1).setVisibility(View.VISIBLE);
                                }
                            } else {
                                child.setOnClickListener(v -> {
                                    String productId = (String) v.getTag(R.id.id_productid);
                                    AppHelper.openProductDetail(v.getContext(), productId);
                                });
                                if (childViewGroup.getChildCount() > 1) {
                                    childViewGroup.getChildAt(1).setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } else {
                    flHotProducts.setVisibility(View.GONE);
                }

                LinearLayout llTags = baseViewHolder.getView(R.id.llTags);
                List<String> tagList = sourceMerchantChild.getTags();
                if (tagList != null && !tagList.isEmpty()) {
                    llTags.setVisibility(View.VISIBLE);
                    // The line view is shown only together with the tag row.
                    baseViewHolder.setGone(R.id.line, true);
                    // Tag views follow the same reuse pattern: hide them all, then at each index
                    // reuse the TextView or inflate layout_source_merchant_tag if there is none,
                    // and show it with the tag text.
                    for (int i = 0; i < llTags.getChildCount(); i++) {
                        View child = llTags.getChildAt(i);
                        if (child != null) {
                            child.setVisibility(View.GONE);
                        }
                    }

                    for (int i = 0; i < tagList.size(); i++) {
                        View child = llTags.getChildAt(i);
                        TextView tvTag;
                        if (child == null) {
                            // Inflated with a null parent, so the tag gets default layout params
                            // from llTags when it is added.
                            tvTag = (TextView) mLayoutInflater.inflate(R.layout.layout_source_merchant_tag, null);
                            llTags.addView(tvTag);
                        } else {
                            tvTag = (TextView) child;
                        }
                        tvTag.setVisibility(View.VISIBLE);
                        tvTag.setText(tagList.get(i));
                    }
                } else {
                    // Without tags both llTags and the line are hidden. Existing tag views are
                    // left as they were, but they cannot be seen.
                    llTags.setVisibility(View.GONE);
                    baseViewHolder.setGone(R.id.line, false);
                }
                break;
            default:
                break;
        }
    }
}
