/*
 * Draws a round progress indicator in layers: a translucent dark disc, a faint full ring on it, a
 * white arc for the current percentage starting at the top, and the percentage as centred text.
 * setProgress clamps its input to 0–100 and redraws only when the value changes. The size defaults
 * to 48dp unless the parent imposes another, and the circle fits the smaller side.
 */
package com.go2.amm.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.go2.tool.Utils;

/**
 * 圆形进度条（上传进度）：半透明圆底上，底环之上按进度画出白色圆弧，中间显示百分比
 */
public class CircleProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final int strokeWidth;
    private final int defaultSize;

    /**
     * Always within 0 to 100, since only setProgress writes it. It starts at 0.
     */
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = Utils.dipToPx(context, 3);
        defaultSize = Utils.dipToPx(context, 48);
        backgroundPaint.setColor(0x66000000);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(0x66FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFFFFFF);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * 设置进度，0 到 100
     */
    public void setProgress(int progress) {
        int bounded = Math.max(0, Math.min(100, progress));
        if (bounded != this.progress) {
            this.progress = bounded;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the 48dp default under wrap_content or no limit, caps it by an at-most
        // size, and takes an exact size as given.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring is inset by one stroke width. For a 144px view with a 9px stroke, the ring
        // radius is 63 and the disc, drawn at radius plus stroke, is 72, filling the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - strokeWidth;
        // A view too small for the stroke draws nothing.
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius + strokeWidth, backgroundPaint);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // The bounds object is reused on every draw. Progress 25 sweeps 360 × 25 / 100 = 90
        // degrees.
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at twelve o'clock and runs clockwise.
        canvas.drawArc(arcBounds, -90, 360f * progress / 100, false, progressPaint);
        // Ascent is negative and descent positive, so subtracting their mean from cy puts the
        // text's vertical middle on the centre.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", cx, baseline, textPaint);
    }
}
