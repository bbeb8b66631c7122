/*
 * Builds a pop-up list view: createView inflates layout_pop_list, gives its childRecycler a
 * vertical LinearLayoutManager and binds the helper's single adapter to it with the given items,
 * showing each OptionItem's name. The click listener lives on that adapter, so it can be set
 * before or after createView.
 */
package com.go2.amm.ui.widgets.app;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;

import java.util.List;

public class PopListHelper {

    /**
     * One adapter per helper; calling createView again rebinds it, with the new items, to the
     * freshly inflated RecyclerView.
     */
    BaseQuickAdapter<OptionItem, BaseViewHolder> adapter = new BaseQuickAdapter<PopListHelper.OptionItem, BaseViewHolder>(R.layout.item_textview_center) {

        @Override
        protected void convert(BaseViewHolder baseViewHolder, OptionItem item) {
            baseViewHolder.setText(R.id.tvName, item.getName());
        }
    };
    /**
     * Pairs a display name with a value of any type; only the name is rendered, and the value is
     * there for the click handler to read.
     */
    public static class OptionItem<T> {

        private String name;
        private T value;

        public OptionItem(String name, T value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public T getValue() {
            return value;
        }
    }

    public View createView(Context context,List<OptionItem> items) {
        View parent = LayoutInflater.from(context).inflate(R.layout.layout_pop_list, null);
        RecyclerView topRecycler = parent.findViewById(R.id.childRecycler);
        topRecycler.setLayoutManager(new LinearLayoutManager(context));
        adapter.setNewData(items);
        adapter.bindToRecyclerView(topRecycler);
        return parent;
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }


}
