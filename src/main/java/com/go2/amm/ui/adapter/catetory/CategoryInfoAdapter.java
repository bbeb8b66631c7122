/*
 * Binds CategoryInfo listings into item_category_info rows: a cover image, a title, up to three
 * tags, a price line and a transfer-fee line. Each optional tag view is hidden with GONE when its
 * text is empty, so the remaining tags close up.
 */
package com.go2.amm.ui.adapter.catetory;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.CategoryInfo;
import com.go2.tool.Utils;

public class CategoryInfoAdapter extends BaseQuickAdapter<CategoryInfo, BaseViewHolder> {

    public CategoryInfoAdapter() {
        super(R.layout.item_category_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryInfo item) {
        convertCategoryInfo(helper,item);
    }

    protected void convertCategoryInfo(BaseViewHolder helper, CategoryInfo item) {
        GlideImageLoader.loadDrawable(mContext, item.getIndex_image(), (ImageView) helper.getView(R.id.ivHead));
        helper.setText(R.id.tvName, item.getTitle());

        // setGone(id, false) hides the view with GONE; setGone(id, true) shows it.
        if (TextUtils.isEmpty(item.getPname())) {
            helper.setGone(R.id.tvTagPname, false);
        } else {
            helper.setGone(R.id.tvTagPname, true);
            helper.setText(R.id.tvTagPname, item.getPname());
        }

        if (TextUtils.isEmpty(item.getName())) {
            helper.setGone(R.id.tvTagName, false);
        } else {
            helper.setGone(R.id.tvTagName, true);
            helper.setText(R.id.tvTagName, item.getName());
        }

        if (TextUtils.isEmpty(item.getDistrict())) {
            helper.setGone(R.id.tvTagDistrict, false);
        } else {
            helper.setGone(R.id.tvTagDistrict, true);
            helper.setText(R.id.tvTagDistrict, item.getDistrict());
        }
        // An empty money value, "0" and "1" all show "面议" (negotiable). Otherwise money "3000"
        // becomes "¥3000/" followed by the rental-mode string.
        if (TextUtils.isEmpty(item.getMoney()) || "0".equals(item.getMoney()) || "1".equals(item.getMoney())) {
            helper.setText(R.id.tvPrice, "面议");
        } else {
            helper.setText(R.id.tvPrice, "¥" + item.getMoney() + "/" + item.getRental_mode());
        }

        //转让费
        helper.setText(R.id.tvTransferPrice, Utils.tryParse(item.getTransfer_fee()) <= 0 ? "无转让费" : item.getTransfer_fee());
    }
}
