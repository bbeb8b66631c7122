/*
 * Horizontally scrolling row of fixed-width text tabs held in a single LinearLayout child. setTabs
 * replaces the row and selects tab 0. A tap tells the listener whether it was a new selection or a
 * reselect, then setCurrentTab recolours the tabs so only the chosen one uses price_color_2b.
 * currentTab is the state that both paths read and write.
 */
package com.go2.amm.ui.widgets.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.go2.amm.R;
import com.go2.amm.entity.comm.TabEntity;

import java.util.List;

public class TabView extends HorizontalScrollView {
    LinearLayout tabContainer;
    /**
     * Index of the highlighted tab; a tap compares against it to choose between onTabSelect and
     * onTabReselect.
     */
    int currentTab = 0;
    OnTabSelectListener tabSelectListener;
    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    public TabView(Context context) {
        this(context,null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void initView() {
        // Fill viewport stretches the container to the scroll view's width when the tabs together
        // are narrower than it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(getContext());
        tabContainer.setHorizontalGravity(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        addView(tabContainer);
    }
    public void setTabs(List<TabEntity> tabs, float width) {
        // Null or empty input returns early, leaving any earlier tabs in place.
        if (tabs==null||tabs.isEmpty()){
            return;
        }
        tabContainer.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TabEntity tabEntity = tabs.get(i);
            TextView tabView = createTabView(width);
            tabView.setText(tabEntity.getTabTitle());
            // The tag stores the tab's index so the shared click logic can recover its position.
            tabView.setTag(i);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position= (int) v.getTag();
                    // The listener runs before setCurrentTab, so getCurrentTab inside the callback
                    // still returns the previous tab.
                    if (tabSelectListener!=null){
                        if (position == currentTab) {
                            tabSelectListener.onTabReselect(position);
                        } else {
                            tabSelectListener.onTabSelect(position);
                        }
                    }
                    setCurrentTab(position);
                }
            });
            tabContainer.addView(tabView);
        }
        // Selecting tab 0 here only recolours; it does not notify the listener.
        setCurrentTab(0);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * An index outside the tab range leaves every tab in the normal colour but is still stored;
     * the cast expects only TextView children.
     */
    public void setCurrentTab(int currentTab) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView child = (TextView) tabContainer.getChildAt(i);
            if (i==currentTab){
                child.setTextColor(getResources().getColor(R.color.price_color_2b));
            }else{
                child.setTextColor(getResources().getColor(R.color.importance_txt_color));
            }
        }
        this.currentTab = currentTab;
    }

    private TextView createTabView(float width) {
        TextView child=new TextView(getContext());
        // The pixel width is cast to int, so 120.7 becomes 120; the height fills the container.
        child.setLayoutParams(new LinearLayout.LayoutParams((int) width, ViewGroup.LayoutParams.MATCH_PARENT));
        child.setTextSize(15);
        child.setTextColor(getResources().getColor(R.color.importance_txt_color));
        child.setGravity(Gravity.CENTER);
        return child;
    }

    public void setTabSelectListener(OnTabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }
}
