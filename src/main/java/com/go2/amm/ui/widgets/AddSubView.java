/*
 * A quantity picker built in code: a bordered horizontal row holding a minus button, a numeric
 * text box and a plus button. Clicks and typing both go through changeNumber. It clamps the value,
 * updates the shown text and button states, and notifies the listener only when the value really
 * changes. setCurrentNumber sets the value without notifying, and the updatingText flag keeps text
 * written by the code from being handled as typing.
 */
package com.go2.amm.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.go2.tool.Utils;

/**
 * 加减数量控件：减号、数量输入框、加号，数量保持在 0 到 99999 之间
 */
public class AddSubView extends LinearLayout {

    private static final int MIN_NUMBER = 0;
    private static final int MAX_NUMBER = 99999;

    private TextView subButton;
    private EditText numberView;
    private TextView addButton;

    /**
     * The clamped value that the buttons and the listener use. The typed text is not always
     * rewritten to match it.
     */
    private int currentNumber = MIN_NUMBER;
    private NumberChangeListener numberChangeListener;
    // Set while the number is written from code, so the watcher does not take it for typing.
    private boolean updatingText;

    public AddSubView(Context context) {
        this(context, null);
    }

    public AddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable border = new GradientDrawable();
        // Math.max keeps the stroke at least one pixel even if 0.5dp converts to zero.
        border.setStroke(Math.max(1, Utils.dipToPx(context, 0.5f)), 0xFFCCCCCC);
        border.setCornerRadius(Utils.dipToPx(context, 2));
        setBackground(border);

        int height = Utils.dipToPx(context, 28);
        subButton = createButton(context, "-");
        addButton = createButton(context, "+");

        numberView = new EditText(context);
        numberView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length limit is the digit count of MAX_NUMBER, five, so typing cannot go past 99999.
        // TYPE_CLASS_NUMBER without the signed flag also keeps a minus sign out.
        numberView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(String.valueOf(MAX_NUMBER).length())});
        numberView.setSingleLine(true);
        numberView.setGravity(Gravity.CENTER);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        numberView.setTextColor(0xFF333333);
        numberView.setBackgroundColor(Color.TRANSPARENT);
        numberView.setPadding(0, 0, 0, 0);

        addView(subButton, new LayoutParams(height, height));
        addView(numberView, new LayoutParams(Utils.dipToPx(context, 50), height));
        addView(addButton, new LayoutParams(height, height));

        // The buttons ask for one more or one less and let changeNumber clamp. At 99999 a plus tap
        // yields 100000, which is clamped back to 99999, so nothing changes and no callback fires.
        subButton.setOnClickListener(v -> changeNumber(currentNumber - 1, true));
        addButton.setOnClickListener(v -> changeNumber(currentNumber + 1, true));
        numberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updatingText) {
                    return;
                }
                // An emptied box counts as the minimum but is left empty while the user types.
                String text = s.toString();
                changeNumber(TextUtils.isEmpty(text) ? MIN_NUMBER : Utils.tryParse(text), false);
            }
        });
        // Writes the initial "0" and disables the minus button.
        showNumber();
    }

    private TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Disabled buttons turn light grey. The negative state_enabled id matches the disabled
        // state first, and the empty array matches every other state.
        button.setTextColor(new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[0]},
                new int[]{0xFFCCCCCC, 0xFF333333}));
        return button;
    }

    /**
     * 设置数量（超出范围时取边界值），不回调监听
     */
    public void setCurrentNumber(int number) {
        // For example, setCurrentNumber(-3) stores 0 and shows "0" without calling the listener.
        currentNumber = bound(number);
        showNumber();
    }

    public void setNumberChangeListener(NumberChangeListener numberChangeListener) {
        this.numberChangeListener = numberChangeListener;
    }

    /**
     * 用户点击加减或输入后改变数量；只有数量真的变了才回调
     */
    private void changeNumber(int number, boolean rewriteText) {
        // Starting from 5, typing "12" gives number 12 and bounded 12, so changed is true. The
        // text is left as typed and the listener receives 12.
        int bounded = bound(number);
        boolean changed = bounded != currentNumber;
        currentNumber = bounded;
        // Typed text is rewritten only when it had to be brought back into bounds.
        if (rewriteText || bounded != number) {
            showNumber();
        } else {
            updateButtons();
        }
        if (changed && numberChangeListener != null) {
            numberChangeListener.onNumberChanged(currentNumber);
        }
    }

    private void showNumber() {
        String text = String.valueOf(currentNumber);
        // Text is set only when it differs, so the caret is not moved on every call. The flag is
        // set only around setText, and the watcher returns early while it is set.
        if (!text.equals(numberView.getText().toString())) {
            updatingText = true;
            numberView.setText(text);
            numberView.setSelection(text.length());
            updatingText = false;
        }
        updateButtons();
    }

    private void updateButtons() {
        // Minus disables at 0 and plus at 99999.
        subButton.setEnabled(currentNumber > MIN_NUMBER);
        addButton.setEnabled(currentNumber < MAX_NUMBER);
    }

    private static int bound(int number) {
        return Math.max(MIN_NUMBER, Math.min(MAX_NUMBER, number));
    }

    public interface NumberChangeListener {
        void onNumberChanged(int number);
    }
}
