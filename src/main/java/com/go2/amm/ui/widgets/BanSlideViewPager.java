/*
 * A ViewPager whose swipe paging can be switched off. While scrollEnable is false, both touch
 * handlers return false, so the pager does not react to drags. Calls to setCurrentItem still
 * change pages in code.
 */
package com.go2.amm.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BanSlideViewPager extends ViewPager {
    /**
     * 是否可以滑动页面
     */
    private boolean scrollEnable = true;

    public BanSlideViewPager(Context context) {
        super(context);
    }

    public BanSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否可以滑动页面
     *
     * @param scrollEnable
     */
    public void setScrollEnable(boolean scrollEnable) {
        // The change takes effect from the next touch event.
        this.scrollEnable = scrollEnable;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnable) {
            return super.onTouchEvent(ev);
        }
        // Returning false leaves the event unconsumed, so no drag starts.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning false keeps the pager from taking touches away from its child views.
        return false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
