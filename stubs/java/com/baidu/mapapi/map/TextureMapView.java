// Stand-in for Baidu map's TextureMapView (the map SDK and its native engine can't be had here): a
// plain view that draws no tiles, only the markers of its BaiduMap at their projected places (icon
// bottom-centred on the point). A tap is reported as a map click at the tapped point; a drag moves
// the map centre and is reported as a map status change.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TextureMapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(0xFFF2EFE9);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing is rendered in the background, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * This only empties the markers and drops both listeners, where the real call releases the
     * native map engine.
     */
    public void onDestroy() {
        map.clear();
        map.setOnMapClickListener(null);
        map.setOnMapStatusChangeListener(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (MarkerOptions marker : map.markers) {
            if (marker.position == null || marker.icon == null) {
                continue;
            }
            Drawable icon = ContextCompat.getDrawable(getContext(), marker.icon.resId);
            if (icon != null) {
                Point p = map.getProjection().toScreenLocation(marker.position);
                int w = icon.getIntrinsicWidth();
                int h = icon.getIntrinsicHeight();
                icon.setBounds(p.x - w / 2, p.y - h, p.x + w - w / 2, p.y);
                icon.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger taps and drags are handled; pinch, double-tap and rotation gestures,
        // which the real view turns into zoom and rotation changes, do nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    map.dragStart();
                }
                if (dragging) {
                    map.drag(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.dragEnd();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                    map.tap(new Point((int) event.getX(), (int) event.getY()));
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
