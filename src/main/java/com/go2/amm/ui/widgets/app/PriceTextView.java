/*
 * Single-line text view, 14 sp in supporting_txt_color by default, whose setPrice renders a number
 * as a spanned string coloured price_color_2b.
 */
package com.go2.amm.ui.widgets.app;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.go2.amm.R;
import com.go2.amm.tools.SpanUtils;
import com.go2.tool.Utils;

public class PriceTextView extends AppCompatTextView {
    public PriceTextView(Context context) {
        this(context, null);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextSize(14);
        setMaxLines(1);
        setTextColor(getResources().getColor(R.color.supporting_txt_color));
    }

    public void setPrice(double price) {
        // The price string comes from Utils.saveDecimals with 2 as its first argument; the empty
        // leading segment at size 10 adds no visible text before it.
        String gold_price = Utils.saveDecimals(2, price);
        SpanUtils spanUtils = new SpanUtils();
        setText(spanUtils.append("").setFontSize(10, true)
                .append(gold_price).setForegroundColor(getResources().getColor(R.color.price_color_2b))
                .create());
    }
}
