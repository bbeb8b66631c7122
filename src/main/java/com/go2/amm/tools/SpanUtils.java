/*
 * Collects styled text in one SpannableStringBuilder. The pending piece and its style flags wait
 * in fields until the next append or create() calls apply(). apply() writes the piece and sets one
 * span per active style over exactly that piece's range. Then it clears every flag, so a style
 * never carries over to the next piece. create() returns the builder itself, not a copy.
 */
package com.go2.amm.tools;

import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

/**
 * Builds styled text piece by piece: each style setter applies to the text appended just before
 * it, e.g. append("余额：").append("12").setForegroundColor(red).append("元").create() colours
 * only "12".
 */
public class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    /**
     * The piece the style setters apply to; it is written into builder, with its styles, when the
     * next piece is appended or on create().
     */
    private CharSequence text;
    private boolean hasForegroundColor;
    private int foregroundColor;
    /**
     * -1 means no size is set; apply() checks for it and resets the field to it.
     */
    private int fontSize = -1;
    private boolean fontSizeIsDp;
    private boolean bold;
    private boolean strikethrough;

    /**
     * A null text adds nothing.
     */
    public SpanUtils append(CharSequence text) {
        // Flushing the previous piece first means styles set since then go to that piece, not to
        // the new text.
        apply();
        this.text = text;
        return this;
    }

    /**
     * Starts a new line.
     */
    public SpanUtils appendLine() {
        return append("\n");
    }

    public SpanUtils setForegroundColor(@ColorInt int color) {
        this.foregroundColor = color;
        this.hasForegroundColor = true;
        return this;
    }

    /**
     * @param size the text size, in dp when isDp is true, else in px
     */
    public SpanUtils setFontSize(int size, boolean isDp) {
        this.fontSize = size;
        this.fontSizeIsDp = isDp;
        return this;
    }

    public SpanUtils setBold() {
        this.bold = true;
        return this;
    }

    public SpanUtils setStrikethrough() {
        this.strikethrough = true;
        return this;
    }

    public SpannableStringBuilder create() {
        apply();
        return builder;
    }

    private void apply() {
        if (text != null) {
            // For example, a builder holding "余额：" (length 3) that gets "12" has start 3 and end
            // 5, so the spans cover only "12".
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            // Exclusive on both ends, so text inserted later at either edge does not take on the
            // style.
            int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            if (hasForegroundColor) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
            }
            if (fontSize != -1) {
                builder.setSpan(new AbsoluteSizeSpan(fontSize, fontSizeIsDp), start, end, flag);
            }
            if (bold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
            }
            if (strikethrough) {
                builder.setSpan(new StrikethroughSpan(), start, end, flag);
            }
        }
        // The flags are reset even when text was null, so styles set before any append are simply
        // dropped.
        text = null;
        hasForegroundColor = false;
        fontSize = -1;
        bold = false;
        strikethrough = false;
    }
}
