/*
 * Binds Category items into layout_category_bar_item rows, showing only each name. convert
 * forwards to convertBar so a subclass can override the binding.
 */
package com.go2.amm.ui.adapter.catetory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.entity.Category;

public class CategoryBarAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
    public CategoryBarAdapter() {
        super(R.layout.layout_category_bar_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        convertBar(helper,item);
    }

    protected void convertBar(BaseViewHolder helper, Category item) {
        helper.setText(R.id.tvBarName, item.getName());
    }

}
