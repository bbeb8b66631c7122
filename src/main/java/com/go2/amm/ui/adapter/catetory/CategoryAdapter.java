/*
 * Binds Category items into layout_category_item rows, showing each name and highlighting the row
 * whose id matches the stored selection. The adapter calls convert for every bound row, and
 * convert forwards to convertCategory so a subclass can override just the binding.
 */
package com.go2.amm.ui.adapter.catetory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.entity.Category;

public class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
    /**
     * Compared by id, not by reference. Null means no highlight color is applied.
     */
    private Category selectedCategory;

    public CategoryAdapter() {
        super(R.layout.layout_category_item);
    }

    public Category getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * Only stores the reference. Rows pick up the new color when they are next bound, so the
     * caller refreshes the list after changing it.
     */
    public void setSelectedCategory(Category selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        convertCategory(helper, item);
    }

    protected void convertCategory(BaseViewHolder helper, Category item) {
        helper.setText(R.id.tvCategory, item.getName());
        // Clicks on the name are reported through the adapter's item-child click listener, not the
        // row click.
        helper.addOnClickListener(R.id.tvCategory);
        // With no selection set, the text color is left as it is.
        if (selectedCategory != null) {
            if (item.getId().equals(selectedCategory.getId())) {
                helper.setTextColor(R.id.tvCategory, mContext.getResources().getColor(R.color.price_color_2b));
            } else {
                helper.setTextColor(R.id.tvCategory, mContext.getResources().getColor(R.color.importance_txt_color));
            }
        }
    }
}
