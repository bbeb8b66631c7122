/*
 * A drawn on/off switch: a rounded track is filled with the primary color when checked or light
 * gray otherwise, with a white circular thumb at the right end when checked and the left end when
 * not. A click goes through performClick to toggle and then setChecked, which redraws only when
 * the state really changes. The initial state is read from the android:checked attribute, and the
 * size defaults to 50×30 dp unless the layout gives another.
 */
package com.go2.amm.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.go2.amm.R;
import com.go2.tool.Utils;

/**
 * 开关按钮：点击在开、关之间切换，开时轨道为主题色、滑块在右，关时轨道为灰色、滑块在左。
 * 初始状态可由 android:checked 指定
 */
public class SwitchButton extends View implements Checkable {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackBounds = new RectF();
    private final int defaultWidth;
    private final int defaultHeight;
    private final int checkedColor;

    private boolean checked;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Preferred size in pixels, used by onMeasure when the parent leaves the size open.
        defaultWidth = Utils.dipToPx(context, 50);
        defaultHeight = Utils.dipToPx(context, 30);
        checkedColor = context.getResources().getColor(R.color.colorPrimary);
        thumbPaint.setColor(0xFFFFFFFF);
        // Reads only android:checked; a missing attribute gives false.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.checked});
        checked = a.getBoolean(0, false);
        a.recycle();
        // Clickable so touches reach performClick without an outside listener.
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means any OnClickListener already sees the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Skipping an unchanged state avoids needless invalidate calls.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the default size under WRAP_CONTENT, capped by an AT_MOST limit, and
        // yields to an EXACTLY size.
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec), resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Padding larger than the view leaves nothing to draw.
        if (height <= 0 || width <= 0) {
            return;
        }
        // Half the height makes both ends of the track full semicircles.
        float radius = height / 2;
        trackBounds.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        trackPaint.setColor(checked ? checkedColor : 0xFFDDDDDD);
        canvas.drawRoundRect(trackBounds, radius, radius, trackPaint);
        // The thumb is 2 dp smaller than the track's end radius, leaving a rim. For example, a 30
        // dp track at density 2 is 60 px tall, so the radius is 30 px and the thumb radius is 26
        // px.
        float thumbRadius = radius - Utils.dipToPx(getContext(), 2);
        // The thumb center sits one radius in from the track end, so the thumb is concentric with
        // the rounded cap.
        float cx = checked ? trackBounds.right - radius : trackBounds.left + radius;
        canvas.drawCircle(cx, trackBounds.centerY(), thumbRadius, thumbPaint);
    }
}
