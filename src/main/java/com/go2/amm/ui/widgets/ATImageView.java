package com.go2.amm.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.go2.amm.R;

/**
 * Image view that draws a translucent bottom bar with a single line of text.
 */
public class ATImageView extends AppCompatImageView {

    /**
     * TV's Text
     */
    private String text;

    /**
     * TV's Text size
     */
    private int textSize;

    /**
     * TV's Text Color
     */
    private int textColor;

    /**
     * Bottom Bar Height
     */
    private int bottomBarHeight;

    /**
     * Bottom Bar Color
     */
    private int bottomBarColor;

    public ATImageView(Context context) {
        this(context, null);
    }

    public ATImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ATImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ATImageView);
        // Attributes are read by index, so 0 to 3 must follow the entry order of
        // R.styleable.ATImageView.
        bottomBarColor = ta.getColor(0, Color.rgb(44, 47, 52));
        text = ta.getString(1);
        textColor = ta.getColor(2, Color.WHITE);
        // The size is read as a plain pixel int. The default of 14dp becomes 42 px at density 3.
        textSize = ta.getInt(3, (int) dpToPx(getContext(), 14));
        ta.recycle();
        // The bar height is fixed at 18dp and cannot be set from XML.
        bottomBarHeight = (int) dpToPx(getContext(), 18);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint bottomBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomBarPaint.setColor(bottomBarColor);
        // This must come after setColor, which also sets alpha. It replaces the color's alpha with
        // 180 of 255.
        bottomBarPaint.setAlpha(180);
        // The bar spans the full width along the bottom edge.
        canvas.drawRect(0, getHeight() - bottomBarHeight, getWidth(), getHeight(), bottomBarPaint);
        TextPaint tvPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tvPaint.setTextAlign(Paint.Align.LEFT);
        tvPaint.setTextSize(textSize);
        tvPaint.setColor(textColor);
        Paint.FontMetrics fontMetrics = tvPaint.getFontMetrics();
        float textWidth = measureTextWidth(tvPaint);
        float textHeight = getTextHeight(tvPaint);
        // Centers the text using the width of the ellipsized string. getWidth() / 2 is integer
        // division.
        float x = (getWidth() / 2) - (textWidth / 2);
        // The baseline is the bar center plus half the line height, less the descent. For height
        // 200, bar 54, text height 40 and descent 8: 200 - 27 + 20 - 8 = 185.
        float y = ((getHeight() - bottomBarHeight / 2) + (textHeight / 2)) - fontMetrics.descent;
        canvas.drawText(getEllipsizedText(tvPaint), x, y, tvPaint);
    }

    private float measureTextWidth(TextPaint tvPaint) {
        // Measures the same ellipsized string that onDraw draws, so the centering matches it.
        float width = tvPaint.measureText(getEllipsizedText(tvPaint));
        return width;
    }

    private float getTextHeight(Paint tvPaint) {
        Paint.FontMetrics fm = tvPaint.getFontMetrics();
        // Rounds the ascent-to-descent span up to whole pixels.
        float height = (float) Math.ceil(fm.descent - fm.ascent);
        return height;
    }

    private String getEllipsizedText(TextPaint tvPaint) {
        // The text is cut at the end to fit the full view width.
        String s = TextUtils.ellipsize(new SpannableString(text == null ? "" : text), tvPaint, getWidth(), TextUtils.TruncateAt.END)
                .toString();

        return s;
    }

    /**
     * Get the float type px
     *
     * @param context Android Context
     * @param dp      value in dp
     * @return float
     */
    private float dpToPx(Context context, int dp) {
        // Falls back to system display metrics when no context is given.
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    /**
     * Get the TV's Text
     *
     * @return String
     */
    public String getText() {
        return text;
    }

    /**
     * Set the TV's Text
     *
     * @param text String
     */
    public void setText(String text) {
        // Nothing is invalidated here, so the new text appears on the next draw.
        this.text = text;
    }

    /**
     * Get the TV's Text Color
     *
     * @return int
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * Set the TV's Text Color
     *
     * @param textColor int
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Get the TV's Text Size
     *
     * @return int
     */
    public int getTextSize() {
        return textSize;
    }

    /**
     * Set the TV's Text Size
     *
     * @param textSize int
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

}
