// Stand-in for FlycoRoundView's RoundViewDelegate (not served by any registry): paints its view's
// background as a rounded rectangle of a fill colour with an optional stroke; each setter repaints it.
// Starting values come from the layout: the app attributes rv_backgroundColor, rv_strokeColor (color),
// rv_strokeWidth, rv_cornerRadius (dimension), rv_isRadiusHalfHeight (boolean) when the app declares them,
// else a plain colour given as android:background.
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class RoundViewDelegate {
    private final View view;
    private int backgroundColor = Color.TRANSPARENT;
    private int strokeColor = Color.TRANSPARENT;
    private int strokeWidth;
    private float cornerRadius;
    private boolean isRadiusHalfHeight;

    RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        if (view.getBackground() instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) view.getBackground()).getColor();
        }
        boolean styled = false;
        TypedValue v;
        if ((v = attr(context, attrs, "rv_backgroundColor")) != null) {
            backgroundColor = v.data;
            styled = true;
        }
        if ((v = attr(context, attrs, "rv_strokeColor")) != null) {
            strokeColor = v.data;
            styled = true;
        }
        if ((v = attr(context, attrs, "rv_strokeWidth")) != null) {
            strokeWidth = (int) v.getDimension(context.getResources().getDisplayMetrics());
            styled = true;
        }
        if ((v = attr(context, attrs, "rv_cornerRadius")) != null) {
            cornerRadius = v.getDimension(context.getResources().getDisplayMetrics());
            styled = true;
        }
        if ((v = attr(context, attrs, "rv_isRadiusHalfHeight")) != null) {
            isRadiusHalfHeight = v.data != 0;
            styled = true;
        }
        // Without any rv_ attribute the view keeps the background it was laid out with, unlike
        // FlycoRoundView, which always replaces it with the painted shape on layout.
        if (styled) {
            setBgSelector();
        }
    }

    private static TypedValue attr(Context context, AttributeSet attrs, String name) {
        int id = attrs == null ? 0 : context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        TypedValue value = new TypedValue();
        boolean has = a.getValue(0, value);
        a.recycle();
        return has ? value : null;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    /** Called by the view when its size changes, for a radius of half the height. */
    void onSizeChanged() {
        if (isRadiusHalfHeight) {
            setBgSelector();
        }
    }

    /**
     * Only one state is painted here; FlycoRoundView also reads rv_backgroundPressColor and
     * rv_strokePressColor and paints a pressed state from them.
     */
    private void setBgSelector() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(backgroundColor);
        bg.setCornerRadius(isRadiusHalfHeight ? view.getHeight() / 2f : cornerRadius);
        bg.setStroke(strokeWidth, strokeColor);
        view.setBackground(bg);
    }
}
