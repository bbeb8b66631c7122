/*
 * Draggable adapter for app function entries with an edit flag: outside edit mode the flag icon is
 * hidden, and inside it items with status "status_add" or "status_delete" show an add or delete
 * icon. Name and icon are bound for every item.
 */
package com.go2.amm.ui.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.entity.AppFun;

public class AppFunAdapter extends BaseItemDraggableAdapter<AppFun, BaseViewHolder> {

    private boolean editMode = false;

    public AppFunAdapter() {
        // Starts with no data; items are supplied later through the base adapter.
        super(R.layout.item_function_manager, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppFun item) {

        bindFunction(helper, item);

    }

    protected void bindFunction(BaseViewHolder helper, AppFun item) {

        if (!editMode) {//如果不是编辑模式的情况下，标识不显示
            helper.setVisible(R.id.ivFlag, false);
        } else {//如果是编辑模式，则根据标识显示对应的图标
            if ("status_add".equals(item.getStatus())) {
                helper.setVisible(R.id.ivFlag, true);
                helper.setImageResource(R.id.ivFlag, R.drawable.ic_add);
            } else if ("status_delete".equals(item.getStatus())) {
                helper.setVisible(R.id.ivFlag, true);
                helper.setImageResource(R.id.ivFlag, R.drawable.ic_deleted);
            }
        }

        helper.setText(R.id.tvName, item.getName());

        // The icon is looked up by drawable name at runtime; an unknown name yields resource id 0.
        helper.setImageResource(R.id.ivImage, mContext.getResources().getIdentifier(item.getIconName(), "drawable", mContext.getPackageName()));
    }

    /**
     * Only stores the flag; rows already on screen change only when rebound, for example after
     * notifyDataSetChanged.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
