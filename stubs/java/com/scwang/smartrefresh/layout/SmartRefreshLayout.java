// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout (the 1.x build is not served by any
// registry): a container for the content view(s) from XML with a pull-down header built in code.
// Pulling the content down past the header's height while it is scrolled to its top, or calling
// autoRefresh, shows the refreshing header and calls the OnRefreshListener; finishRefresh hides it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Fixed header texts are built in code here; the library's header is swapped in through
 * setRefreshHeader.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final LinearLayout header;
    private final ProgressBar headerProgress;
    private final TextView headerTitle;
    private final int headerHeight;
    private final int touchSlop;

    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float downX, downY;
    private int offset;

    private final Runnable notifyRefresh = new Runnable() {
        @Override
        public void run() {
            if (refreshing && refreshListener != null) {
                refreshListener.onRefresh(SmartRefreshLayout.this);
            }
        }
    };

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finishRefresh();
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = dp(60);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        header.addView(headerProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        headerTitle = new TextView(context);
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        headerTitle.setTextColor(Color.GRAY);
        headerTitle.setPadding(dp(8), 0, 0, 0);
        headerTitle.setText("下拉刷新");
        header.addView(headerTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Index 0: the content views from XML are added after it and drawn over it.
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        setOffset(0);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Moves the content down by px and the header along above it. */
    private void setOffset(int px) {
        offset = px;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(child == header ? px - headerHeight : px);
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        startRefresh();
        // Called from the message queue, so a listener set after this call is called too.
        post(notifyRefresh);
        return true;
    }

    private void startRefresh() {
        removeCallbacks(finishRunnable);
        refreshing = true;
        // Jumps straight to the open position; the library animates the header open here and
        // closed again on finishRefresh.
        setOffset(headerHeight);
        headerProgress.setVisibility(View.VISIBLE);
        headerTitle.setText("正在刷新...");
    }

    @Override
    public RefreshLayout finishRefresh() {
        removeCallbacks(finishRunnable);
        removeCallbacks(notifyRefresh);
        refreshing = false;
        dragging = false;
        setOffset(0);
        headerProgress.setVisibility(View.GONE);
        headerTitle.setText("下拉刷新");
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        if (delayed <= 0) {
            return finishRefresh();
        }
        removeCallbacks(finishRunnable);
        postDelayed(finishRunnable, delayed);
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    // ---- pull gesture ----

    /**
     * Only a layout with a listener is pulled, so one that merely wraps another pull-to-refresh
     * container (public_refresh_recyclerview) leaves the gesture to it.
     */
    private boolean canPull() {
        return isEnabled() && !refreshing && refreshListener != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                dragging = isPullDown(ev);
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = isPullDown(ev);
                }
                if (dragging) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // A plain half of the drag distance with no cap; the library damps the pull
                    // and limits it by the header's max drag rate.
                    setOffset((int) Math.max(0, (ev.getY() - downY - touchSlop) / 2));
                    headerTitle.setText(offset >= headerHeight ? "释放立即刷新" : "下拉刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                        if (refreshListener != null) {
                            refreshListener.onRefresh(this);
                        }
                    } else {
                        setOffset(0);
                        headerTitle.setText("下拉刷新");
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** A downward move from where the touch started, over content that is at its top. */
    private boolean isPullDown(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (dy <= touchSlop || dy <= Math.abs(dx)) {
            return false;
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != header && child.getVisibility() == View.VISIBLE
                    && canScrollUp(this, child, downX, downY)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the child under (x, y) of parent, or a view inside it under that point, can scroll up. */
    private static boolean canScrollUp(ViewGroup parent, View child, float x, float y) {
        float cx = x + parent.getScrollX() - child.getLeft() - child.getTranslationX();
        float cy = y + parent.getScrollY() - child.getTop() - child.getTranslationY();
        if (cx < 0 || cy < 0 || cx >= child.getWidth() || cy >= child.getHeight()) {
            return false;
        }
        if (child.canScrollVertically(-1)) {
            return true;
        }
        if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View inner = group.getChildAt(i);
                if (inner.getVisibility() == View.VISIBLE && canScrollUp(group, inner, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }
}
