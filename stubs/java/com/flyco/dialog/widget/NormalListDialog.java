// Stand-in for FlycoDialog's NormalListDialog (not served by any registry): a centred dialog listing the
// given strings under an optional title. A tap on an item calls OnOperItemClickL with the list, the item
// view and its position; the list's items are the strings given. Item colour/size and corner radius are set.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class NormalListDialog extends BaseDialog<NormalListDialog> {
    private final String[] items;
    private boolean isTitleShow = true;
    private int itemTextColor = 0xFF303030;
    private float itemTextSize = 15;
    private float cornerRadius = 5;
    private LayoutAnimationController layoutAnimation;
    private OnOperItemClickL onOperItemClickL;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(dp(cornerRadius));
        root.setBackground(bg);
        if (isTitleShow) {
            TextView title = new TextView(mContext);
            // The title text is fixed in this stub, while FlycoDialog's NormalListDialog has a
            // title(...) setter to change it.
            title.setText("提示");
            title.setTextColor(0xFF303030);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setPadding(dp(18), 0, dp(18), 0);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        }
        ListView list = new ListView(mContext);
        list.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setTextColor(itemTextColor);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSize);
                item.setPadding(dp(18), 0, dp(18), 0);
                item.setMinHeight(dp(48));
                return item;
            }
        });
        if (layoutAnimation != null) {
            list.setLayoutAnimation(layoutAnimation);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /**
     * This is empty here because this stub applies the title, background and corner radius in
     * onCreateView, which runs once when the dialog is first shown. So isTitleShow and
     * cornerRadius set after that have no effect. itemTextColor and itemTextSize still apply,
     * since getView reads them on each row. FlycoDialog's NormalListDialog applies its styling in
     * setUiBeforShow instead.
     */
    @Override
    public void setUiBeforShow() {
    }

    public NormalListDialog isTitleShow(boolean isTitleShow) {
        this.isTitleShow = isTitleShow;
        return this;
    }

    public NormalListDialog itemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
        return this;
    }

    public NormalListDialog itemTextSize(float itemTextSize_SP) {
        this.itemTextSize = itemTextSize_SP;
        return this;
    }

    public NormalListDialog cornerRadius(float cornerRadius_DP) {
        this.cornerRadius = cornerRadius_DP;
        return this;
    }

    /** null: items appear without animation. */
    public NormalListDialog layoutAnimation(LayoutAnimationController animation) {
        this.layoutAnimation = animation;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }
}
