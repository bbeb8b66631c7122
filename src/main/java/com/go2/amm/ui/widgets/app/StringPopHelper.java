/*
 * Builds a pop-up list of plain strings: createView inflates layout_pop_list, sets up its
 * childRecycler with a vertical LinearLayoutManager and a divider from AppHelper, and binds the
 * helper's one adapter with the options. Clicks go through the listener set on that shared
 * adapter, before or after createView.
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
import com.go2.amm.tools.AppHelper;

import java.util.List;

public class StringPopHelper {
    BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_comm_textview) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, String item) {
            baseViewHolder.setText(R.id.tvName, item);
        }
    };

    public View createView(Context context, List<String> options) {
        View parent = LayoutInflater.from(context).inflate(R.layout.layout_pop_list, null);
        RecyclerView topRecycler = parent.findViewById(R.id.childRecycler);
        topRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Each call inflates a new RecyclerView, so the divider is added once per view and does
        // not stack.
        topRecycler.addItemDecoration(AppHelper.createDividerDecoration());
        adapter.setNewData(options);
        adapter.bindToRecyclerView(topRecycler);
        return parent;
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }
}
