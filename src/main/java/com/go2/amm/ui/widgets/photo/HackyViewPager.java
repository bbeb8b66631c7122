/*
 * Wraps ViewPager so that an IllegalArgumentException thrown while it handles a touch during a
 * multi-finger gesture on a zoomable page is caught and reported as "not handled", and the pager
 * keeps working.
 */
package com.go2.amm.ui.widgets.photo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片预览用的 ViewPager：PhotoView 双指缩放时 ViewPager 处理触摸事件可能抛出
 * IllegalArgumentException（pointerIndex out of range），这里吞掉该异常，当作事件未处理
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the pager does not intercept this event, so it stays with the
        // child page for now.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // A failed event is reported as unconsumed, and later events of the same gesture still
            // reach this method.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
