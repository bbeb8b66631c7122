// Stand-in for SuperTextView (com.allen.library, not served by any registry): a settings row with a text at
// the left and a text at the right (setRightString changes the right one). Starting texts come from the
// app attributes sLeftTextString / sRightTextString when the app declares them.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SuperTextView extends RelativeLayout {
    private final TextView leftView;
    private final TextView rightView;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        leftView = new TextView(context);
        // Text colours and sizes are fixed in this stub, unlike SuperTextView, which reads
        // attributes such as sLeftTextColor and sLeftTextSize.
        leftView.setTextColor(0xFF373737);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        leftLp.leftMargin = padding;
        addView(leftView, leftLp);

        rightView = new TextView(context);
        rightView.setTextColor(0xFF373737);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        rightLp.rightMargin = padding;
        addView(rightView, rightLp);

        leftView.setText(string(context, attrs, "sLeftTextString"));
        rightView.setText(string(context, attrs, "sRightTextString"));
    }

    private static CharSequence string(Context context, AttributeSet attrs, String name) {
        int id = attrs == null ? 0 : context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        CharSequence text = a.getText(0);
        a.recycle();
        return text;
    }

    public SuperTextView setRightString(CharSequence rightString) {
        rightView.setText(rightString);
        return this;
    }
}
