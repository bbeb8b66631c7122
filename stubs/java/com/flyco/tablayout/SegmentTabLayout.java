// Stand-in for FlycoTabLayout's SegmentTabLayout (not served by any registry for the support library):
// a rounded, outlined segment control with one equal-width segment per title; the selected segment is
// filled. A tap on another segment selects it and calls onTabSelect; on the selected one, onTabReselect.
// Optional layout attributes (res-auto, when declared): tl_indicator_color, tl_textSelectColor,
// tl_textUnselectColor (color), tl_textsize (dimension).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SegmentTabLayout extends FrameLayout {
    private final LinearLayout tabsContainer;
    private OnTabSelectListener listener;
    private int currentTab;
    private int indicatorColor = 0xFF222831;
    private int textSelectColor = 0xFFFFFFFF;
    private int textUnselectColor;
    private float textSize;
    private final float radius;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        TypedValue v;
        if ((v = CommonTabLayout.attr(context, attrs, "tl_indicator_color")) != null) indicatorColor = v.data;
        textUnselectColor = indicatorColor;
        if ((v = CommonTabLayout.attr(context, attrs, "tl_textSelectColor")) != null) textSelectColor = v.data;
        if ((v = CommonTabLayout.attr(context, attrs, "tl_textUnselectColor")) != null) textUnselectColor = v.data;
        if ((v = CommonTabLayout.attr(context, attrs, "tl_textsize")) != null) textSize = v.getDimension(getResources().getDisplayMetrics());
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(radius);
        frame.setStroke(Math.max(1, (int) (radius / 4)), indicatorColor);
        tabsContainer.setBackground(frame);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * An empty array leaves no segments here and a null one fails on titles.length, unlike
     * FlycoTabLayout, which throws IllegalStateException for null or empty titles.
     */
    public void setTabData(String[] titles) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != currentTab) {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (currentTab >= titles.length) {
            currentTab = 0;
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? textSelectColor : textUnselectColor);
            if (selected) {
                GradientDrawable fill = new GradientDrawable();
                fill.setCornerRadius(radius);
                fill.setColor(indicatorColor);
                tab.setBackground(fill);
            } else {
                tab.setBackground(null);
            }
        }
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
