/*
 * Keeps an EditText within maxLength characters and shows "typed/max" in a TextView. onTextChanged
 * records where the latest edit inserted text, and afterTextChanged uses that range to cut the
 * overflow, shows a toast when a context is given, and refreshes the counter. The watcher works on
 * the Editable it is handed but counts editText, so it belongs on that same EditText. The
 * constructor shows the initial count at once.
 */
package com.go2.amm.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 输入字数统计：在 countView 中显示"已输入字数/最大字数"，超过最大字数的输入被截掉并提示
 */
public class TextCountWatcher implements TextWatcher {

    private final EditText editText;
    private final TextView countView;
    private final int maxLength;
    private final Context context;

    // The range just inserted, reported by onTextChanged; the excess is cut from it.
    private int insertStart;
    private int insertCount;

    public TextCountWatcher(EditText editText, TextView countView, int maxLength, Context context) {
        this.editText = editText;
        this.countView = countView;
        this.maxLength = maxLength;
        this.context = context;
        showCount(editText.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        insertStart = start;
        insertCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: with maxLength 10, 8 characters present and 5 pasted at the end, the length is
        // 13 and excess is 3. The insertion covers 8..13, so 10..13 is deleted and the first two
        // pasted characters are kept.
        int excess = s.length() - maxLength;
        if (excess > 0) {
            // What was just typed or pasted loses its tail; text already there stays. If the
            // insertion alone cannot absorb the excess, the end of the text goes too.
            int end = insertStart + insertCount;
            int start = end - excess;
            if (start < insertStart || end > s.length()) {
                start = maxLength;
                end = s.length();
            }
            // Deleting from s fires this watcher again. That nested pass sees a length of exactly
            // maxLength, so excess is 0 and it only refreshes the count.
            s.delete(start, end);
            if (context != null) {
                Toast.makeText(context, "最多输入" + maxLength + "个字", Toast.LENGTH_SHORT).show();
            }
        }
        // Both cutting branches leave exactly maxLength characters, so the counter never shows
        // more than the maximum.
        showCount(editText.length());
    }

    private void showCount(int length) {
        countView.setText(length + "/" + maxLength);
    }
}
