/*
 * Binds Category items into layout_category_list_item rows, showing the name and an arrow only for
 * categories that have children.
 */
package com.go2.amm.ui.adapter.catetory;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.entity.Category;

public class CategoryListAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

    public CategoryListAdapter() {
        super(R.layout.layout_category_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        convertListItem(helper,item);
    }

    protected void convertListItem(BaseViewHolder helper, Category item) {
        helper.setText(R.id.tvName, item.getName());
        if (item.getChilds() != null && !item.getChilds().isEmpty()) {
            helper.getView(R.id.ivArr).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so the rows line up. A null
            // child list and an empty one both count as no children.
            helper.getView(R.id.ivArr).setVisibility(View.INVISIBLE);
        }
    }

}
