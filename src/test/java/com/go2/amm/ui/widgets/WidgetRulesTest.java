/*
 * Drives real Android views inside a bare Robolectric Activity to pin down three widget
 * behaviours: the add/subtract counter, the length counter on an EditText, and the letter index
 * bar over a list. Each test builds its widget and feeds it input the way a user or an adapter row
 * would, through clicks, set, typed or pasted text and synthesized touch events. It then checks
 * the visible text and what reached the callbacks. The Config swaps in the platform Application
 * class, so the app's own Application is never created.
 */
package com.go2.amm.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.go2.amm.entity.MerchantInfo;
import com.go2.indexbar.IndexBar.widget.IndexBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rules the widgets carry that jobs rest on: the stock counter's bounds, the character count, the index bar's letter. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class WidgetRulesTest {

    /**
     * setup() takes the activity through create, start and resume, so views built from it get a
     * themed, attached context.
     */
    private Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void addSubViewKeepsTheCountBetweenZeroAnd99999AndReportsOnlyUserChanges() {
        AddSubView addSubView = new AddSubView(newActivity());
        List<Integer> reported = new ArrayList<>();
        addSubView.setNumberChangeListener(reported::add);
        // Relies on AddSubView's child order: minus button, number field, plus button.
        View sub = addSubView.getChildAt(0);
        EditText number = (EditText) addSubView.getChildAt(1);
        View add = addSubView.getChildAt(2);

        // Minus at zero must leave the value at 0, report nothing and disable the button, which
        // pins the lower bound.
        sub.performClick();
        assertEquals("0", number.getText().toString());
        assertTrue(reported.isEmpty());
        assertFalse(sub.isEnabled());

        // Plus, plus, minus goes 0 to 1 to 2 to 1, and every user change is reported once, in
        // order.
        add.performClick();
        add.performClick();
        sub.performClick();
        assertEquals("1", number.getText().toString());
        assertEquals(Arrays.asList(1, 2, 1), reported);

        // A row being rebound sets its stored count: shown, bounded, not reported back.
        addSubView.setCurrentNumber(-3);
        // -3 is clamped up to 0 and 120000 down to 99999; the unchanged listener list at the end
        // shows neither was reported.
        assertEquals("0", number.getText().toString());
        addSubView.setCurrentNumber(120000);
        assertEquals("99999", number.getText().toString());
        // At 99999, plus does nothing and is disabled.
        add.performClick();
        assertEquals("99999", number.getText().toString());
        assertFalse(add.isEnabled());
        assertEquals(Arrays.asList(1, 2, 1), reported);

        // Typed text counts as a user change and is reported as 37, and the buttons then count
        // from it: 37 minus one gives 36.
        number.setText("37");
        assertEquals(Arrays.asList(1, 2, 1, 37), reported);
        sub.performClick();
        assertEquals("36", number.getText().toString());
    }

    @Test
    public void textCountWatcherShowsTheCountAndCutsWhatIsTypedPastTheMaximum() {
        Activity activity = newActivity();
        EditText edit = new EditText(activity);
        TextView count = new TextView(activity);
        edit.setText("ab");
        // The watcher is added after "ab" is set, yet the count already reads 2/5, so the watcher
        // must write the count when it is built, not only on the first change.
        edit.addTextChangedListener(new TextCountWatcher(edit, count, 5, activity));
        assertEquals("2/5", count.getText().toString());

        edit.getText().append("cd");
        assertEquals("4/5", count.getText().toString());

        // Four characters plus three would make seven; only "e" fits, "fg" is dropped, and a toast
        // names the maximum.
        edit.getText().append("efg");
        assertEquals("abcde", edit.getText().toString());
        assertEquals("5/5", count.getText().toString());
        assertEquals("最多输入5个字", ShadowToast.getTextOfLatestToast());

        // Pasted at the front: the paste is cut, the text already there stays.
        edit.getText().insert(0, "XY");
        assertEquals("abcde", edit.getText().toString());

        // Deleting three of the five characters leaves two, so the count reads 2/5.
        edit.getText().delete(0, 3);
        assertEquals("2/5", count.getText().toString());
    }

    @Test
    public void indexBarSortsByInitialAndJumpsTheListToTheTouchedLetter() {
        Activity activity = newActivity();
        final int[] scrolledTo = {-1};
        // The jump is caught here and recorded instead of scrolled, since no RecyclerView exists.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public void scrollToPositionWithOffset(int position, int offset) {
                scrolledTo[0] = position;
            }
        };
        TextView hint = new TextView(activity);
        IndexBar indexBar = new IndexBar(activity);
        // With the real index on, the bar holds only the initials found in the data, so four
        // entries split the height rather than a full alphabet.
        indexBar.setmPressedShowTextView(hint).setNeedRealIndex(true).setmLayoutManager(layoutManager);

        List<MerchantInfo> merchants = new ArrayList<>();
        for (String name : new String[]{"Zoo shoes", "9 shop", "apple", "Bob", "阿里鞋城", "百丽"}) {
            MerchantInfo info = new MerchantInfo();
            info.setShopName(name);
            merchants.add(info);
        }
        // setSourceData reorders the given list in place; the loop below reads that order back.
        indexBar.setSourceData(merchants).invalidate();

        List<String> sorted = new ArrayList<>();
        for (MerchantInfo info : merchants) {
            sorted.add(info.getShopName());
        }
        // Names sort by initial letter, Chinese names by their pinyin initial (阿 under A, 百 under
        // B), and a name with no letter initial, such as "9 shop", goes under # at the end.
        assertEquals(Arrays.asList("apple", "阿里鞋城", "Bob", "百丽", "Zoo shoes", "9 shop"), sorted);

        // Real index: A, B, Z, # share the bar's 400px, 100px each.
        indexBar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        indexBar.layout(0, 0, 40, 400);

        // y=150 lies in the second 100px band, B, and the first B name sits at index 2.
        touch(indexBar, MotionEvent.ACTION_DOWN, 150);
        assertEquals(2, scrolledTo[0]);
        assertEquals("B", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());

        // 250 falls in the Z band (index 4), 399 in the last, # (index 5), and 10 in A (index 0).
        touch(indexBar, MotionEvent.ACTION_MOVE, 250);
        assertEquals(4, scrolledTo[0]);
        touch(indexBar, MotionEvent.ACTION_MOVE, 399);
        assertEquals(5, scrolledTo[0]);
        assertEquals("#", hint.getText().toString());
        touch(indexBar, MotionEvent.ACTION_MOVE, 10);
        assertEquals(0, scrolledTo[0]);

        // Lifting the finger hides the hint.
        touch(indexBar, MotionEvent.ACTION_UP, 10);
        assertEquals(View.GONE, hint.getVisibility());
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // A single pointer at x=20 lies inside the 40px width, and the down time equals the event
        // time; the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, 20, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
