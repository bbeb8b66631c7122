/*
 * Groups merchants by the index letter of their shop name and draws those letters in equal
 * vertical cells. setSourceData sorts the given list in place in the order A to Z, then #.
 * updateIndexLetters then shows either the letters present in that data or the full set. A touch
 * maps its y position to a cell, highlights the letter, shows it in the optional hint TextView,
 * and scrolls the LinearLayoutManager to the first merchant with that letter. The scroll is only
 * right when the list adapter uses this same sorted list. SuspensionDecoration uses getIndexTag
 * too, so the bar and the group titles agree on the groups.
 */
package com.go2.indexbar.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.icu.text.AlphabeticIndex;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.go2.amm.entity.MerchantInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 通讯录字母索引条：按店铺名的首字母（中文取拼音首字母，数字、符号等归入 #）把数据排好序，
 * 竖向画出索引字母；手指按住某个字母时在提示控件上显示该字母，并把列表滚动到该字母的第一项
 */
public class IndexBar extends View {

    /**
     * Fixed order of all buckets; compareTags works on positions in this list, so "#" (position
     * 26) sorts after "Z" (position 25).
     */
    private static final List<String> ALL_INDEX = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");

    /**
     * Created on the first Chinese lookup and then shared by all instances; it is not changed
     * after it is built.
     */
    private static AlphabeticIndex.ImmutableIndex chineseIndex;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 13sp converted to pixels, the largest text size; a short view shrinks the text to fit its
     * cells.
     */
    private final float maxTextSize;

    /**
     * Starts as the full set, so a bar without any data still draws A to Z and #.
     */
    private List<String> indexLetters = ALL_INDEX;
    private List<MerchantInfo> sourceData;
    private boolean needRealIndex;
    private TextView pressedShowTextView;
    private LinearLayoutManager layoutManager;
    private int pressedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 按住字母时显示该字母的提示控件，松开后隐藏
     */
    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        this.pressedShowTextView = pressedShowTextView;
        pressedShowTextView.setVisibility(GONE);
        return this;
    }

    /**
     * true 时只显示数据中出现的字母，false 时显示 A-Z 和 #
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        // The letters are recomputed at once, so the shown letters come out the same whichever of
        // setNeedRealIndex and setSourceData is called first.
        updateIndexLetters();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /**
     * 把数据按首字母排序（直接改动传入的列表，同一字母内保持原有顺序），并据此更新索引字母
     */
    public IndexBar setSourceData(List<MerchantInfo> sourceData) {
        this.sourceData = sourceData;
        if (sourceData != null) {
            // The tags are compared by their position in ALL_INDEX, so "B" (1) comes before "#"
            // (26). Each name is resolved again on every comparison.
            Collections.sort(sourceData, (a, b) -> compareTags(getIndexTag(a.getShopName()), getIndexTag(b.getShopName())));
        }
        updateIndexLetters();
        return this;
    }

    /**
     * 名字所属的索引字母：英文取首字母大写，中文取拼音首字母，其余为 #
     */
    public static String getIndexTag(String name) {
        // Null, empty and whitespace-only names all go to #.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            return "#";
        }
        name = name.trim();
        char first = Character.toUpperCase(name.charAt(0));
        // The check runs after upper-casing, so "apple" and "Apple" both give "A". Digits and
        // symbols fall through to the Chinese lookup and end up in # unless it returns a letter.
        if (first >= 'A' && first <= 'Z') {
            return String.valueOf(first);
        }
        // Chinese names go to the bucket of their pinyin initial; ICU's index has it from Android 7.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (chineseIndex == null) {
                chineseIndex = new AlphabeticIndex(Locale.CHINA).buildImmutableIndex();
            }
            // Looks up the ICU bucket label for the name under the Chinese locale. Only a single
            // letter from A to Z is accepted; any other label gives #. Before Android 7 every
            // non-Latin name gives #.
            String label = chineseIndex.getBucket(chineseIndex.getBucketIndex(name)).getLabel();
            if (label.length() == 1 && label.charAt(0) >= 'A' && label.charAt(0) <= 'Z') {
                return label;
            }
        }
        return "#";
    }

    private static int compareTags(String a, String b) {
        // Compares tags by their position in ALL_INDEX. A tag that is not in ALL_INDEX would get
        // -1 and sort first, but getIndexTag only returns members of the list.
        return Integer.compare(ALL_INDEX.indexOf(a), ALL_INDEX.indexOf(b));
    }

    private void updateIndexLetters() {
        // When needRealIndex is false the full list is used, whatever the data holds.
        if (!needRealIndex) {
            indexLetters = ALL_INDEX;
            return;
        }
        List<String> letters = new ArrayList<>();
        if (sourceData != null) {
            for (MerchantInfo info : sourceData) {
                String tag = getIndexTag(info.getShopName());
                // Keeps each tag once; the sort below puts them in ALL_INDEX order, so data tags
                // #, B, A become A, B, #. With no data the list is empty, and onDraw and
                // onTouchEvent then do nothing.
                if (!letters.contains(tag)) {
                    letters.add(tag);
                }
            }
            Collections.sort(letters, IndexBar::compareTags);
        }
        indexLetters = letters;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no letters nothing is drawn, which also keeps getCellHeight from dividing by zero.
        if (indexLetters.isEmpty()) {
            return;
        }
        float cellHeight = getCellHeight();
        // The text is 80% of the cell height, up to 13sp: 270px of height for 27 letters gives
        // 10px cells and 8px text.
        textPaint.setTextSize(Math.min(maxTextSize, cellHeight * 0.8f));
        // x is the middle of the padded width, which matches the centered text alignment set in
        // the constructor.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < indexLetters.size(); i++) {
            textPaint.setColor(i == pressedIndex ? 0xFF333333 : 0xFF999999);
            float centerY = getPaddingTop() + cellHeight * i + cellHeight / 2;
            // Centers each letter vertically in its cell. ascent is negative and larger than
            // descent, so subtracting half their sum moves the baseline below the cell middle.
            float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(indexLetters.get(i), x, baseline, textPaint);
        }
    }

    private float getCellHeight() {
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / indexLetters.size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexLetters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Maps y to a cell. With 540px of height, no padding and 27 letters each cell is
                // 20px, so y = 45 selects index 2, "C". A touch above or below the bar is clamped
                // to the first or last letter, so dragging past the ends still gives a valid
                // letter.
                int index = (int) ((event.getY() - getPaddingTop()) / getCellHeight());
                index = Math.max(0, Math.min(indexLetters.size() - 1, index));
                // Only a change of letter shows the hint, scrolls and redraws; moving within one
                // cell changes nothing.
                if (index != pressedIndex) {
                    pressedIndex = index;
                    onLetterPressed(indexLetters.get(index));
                    invalidate();
                }
                setBackgroundColor(0x22000000);
                // Consuming DOWN is what makes the view receive the MOVE and UP events that
                // follow; the background is set on every one of these events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // -1 matches no cell, so onDraw draws every letter in the normal color again.
                pressedIndex = -1;
                setBackgroundColor(0x00000000);
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 显示按下的字母，并把列表滚到该字母的第一项（数据中没有该字母时不滚动）
     */
    private void onLetterPressed(String letter) {
        if (pressedShowTextView != null) {
            pressedShowTextView.setText(letter);
            pressedShowTextView.setVisibility(VISIBLE);
        }
        if (layoutManager == null || sourceData == null) {
            return;
        }
        // Scans from the top. Because the data is sorted by tag, the first match is the start of
        // that letter's group, and offset 0 puts it at the top of the list.
        for (int i = 0; i < sourceData.size(); i++) {
            if (letter.equals(getIndexTag(sourceData.get(i).getShopName()))) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
