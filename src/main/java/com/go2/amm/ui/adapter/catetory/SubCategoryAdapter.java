/*
 * Binds Category items into layout_subcategory_item rows. The row whose id equals the stored
 * selection is painted in price_color_2b, and every other row in importance_txt_color. Unlike
 * CategoryAdapter, it has no getter for the selection and registers no child click.
 */
package com.go2.amm.ui.adapter.catetory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.entity.Category;

public class SubCategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
    private Category selectedCategory;

    public SubCategoryAdapter() {
        super(R.layout.layout_subcategory_item);
    }

    /**
     * Rows repaint only on their next bind, so refresh the list after calling this.
     */
    public void setSelectedCategory(Category selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        convertSubCategory(helper,item);
    }

    protected void convertSubCategory(BaseViewHolder helper, Category item) {
        helper.setText(R.id.tvSubCategory, item.getName());
        // When no selection is set, the color is not changed.
        if (selectedCategory != null) {
            if (item.getId().equals(selectedCategory.getId())) {
                helper.setTextColor(R.id.tvSubCategory, mContext.getResources().getColor(R.color.price_color_2b));
            } else {
                helper.setTextColor(R.id.tvSubCategory, mContext.getResources().getColor(R.color.importance_txt_color));
            }
        }
    }
}
