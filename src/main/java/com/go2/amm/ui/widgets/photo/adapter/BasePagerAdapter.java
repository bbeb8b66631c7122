/*
 * Base pager adapter over a list of items in which each page is a single View that also serves as
 * its key object. Subclasses create and add the view in instantiateItem, isViewFromObject compares
 * by identity, and destroyItem removes that same view. ViewPager calls setPrimaryItem many times,
 * and the adapter reports only the calls that change the current page, through one listener.
 */
package com.go2.amm.ui.widgets.photo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 图片预览 ViewPager 的适配器基类：每项一个页面视图；当前页变化时回调 OnPageChangeListener
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    protected final Context context;
    protected final List<T> items;
    private OnPageChangeListener onPageChangeListener;
    /**
     * Starts at -1, so the first primary page fires the listener even when it is position 0.
     */
    private int currentPosition = -1;

    public BasePagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls setPrimaryItem on layout passes as well as on swipes, so repeated calls
        // for the same position are dropped; a listener set later is not told about the page
        // already current.
        if (position != currentPosition) {
            currentPosition = position;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChange(position);
            }
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public interface OnPageChangeListener {
        void onPageChange(int position);
    }
}
