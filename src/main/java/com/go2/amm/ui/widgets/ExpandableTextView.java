/*
 * A vertical pair of views: the text, and a toggle link below it. Folding is decided while
 * measuring. onMeasure first measures the full text. Only when the text runs past four lines does
 * it show the toggle and, while collapsed, measure again at four lines. Clicks and setText only
 * flip or reset the collapsed flag and request a new layout.
 */
package com.go2.amm.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.go2.amm.R;
import com.go2.tool.Utils;

/**
 * 可展开收起的文本：超过 4 行时只显示前 4 行，下方显示"展开"，点击后显示全文并变为"收起"。
 * 文字大小和颜色可由 android:textSize / android:textColor 指定
 */
public class ExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 4;

    // Ascending attribute ids, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor};

    private TextView contentView;
    private TextView toggleView;
    /**
     * Matters only when the text exceeds four lines. setText resets it to true.
     */
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        contentView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Indexes 0 and 1 follow the order in ATTRS. Absent attributes fall back to 14sp and
        // 0xFF666666.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, Utils.spToPx(context, 14)));
        contentView.setTextColor(a.getColor(1, 0xFF666666));
        // recycle hands the TypedArray back for reuse, so it must not be read after this line.
        a.recycle();
        contentView.setLineSpacing(Utils.dipToPx(context, 3), 1f);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        toggleView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        toggleView.setGravity(Gravity.END);
        toggleView.setPadding(0, Utils.dipToPx(context, 4), 0, 0);
        toggleView.setVisibility(GONE);
        // The next onMeasure applies the flipped state and updates the label.
        toggleView.setOnClickListener(v -> {
            collapsed = !collapsed;
            requestLayout();
        });
        addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置文本，新文本总是先以折叠状态显示
     */
    public void setText(CharSequence text) {
        collapsed = true;
        contentView.setText(text);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure the full text first to learn whether it needs folding at all.
        toggleView.setVisibility(GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With four lines or fewer the toggle stays hidden and the first measurement stands. Six
        // collapsed lines are measured again at four with "展开"; after a tap all six are kept with
        // "收起".
        if (contentView.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        toggleView.setVisibility(VISIBLE);
        toggleView.setText(collapsed ? "展开" : "收起");
        if (collapsed) {
            contentView.setMaxLines(COLLAPSED_LINES);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
