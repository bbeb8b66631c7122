/*
 * Unit checks of PreferenceStore, Utils.getAbsoluteUrl and ActivityStack under Robolectric; each
 * test builds its own values, and the shared stack singleton is reset before and after use.
 */
package com.go2.amm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.go2.tool.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the core helpers every job rests on: stored settings, URL joining, the activity stack. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void preferenceStoreKeepsTypedValuesAndIgnoresNullsAndOtherTypes() {
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        // The flag starts unset, so the default true comes back before the first write.
        assertTrue(store.getBoolean("sp_is_first_use_app", true));
        store.putValue("sp_is_first_use_app", false);
        assertFalse(store.getBoolean("sp_is_first_use_app", true));

        store.putValue("sp_account", "13800000000");
        // A null value is ignored and leaves the earlier number in place, as the check below
        // shows.
        store.putValue("sp_account", null);
        // A StringBuilder is not a stored type, so nothing is written under sp_other.
        store.putValue("sp_other", new StringBuilder("not stored"));
        assertEquals("13800000000", store.getString("sp_account", null));
        assertNull(store.getString("sp_other", null));

        store.removeValue("sp_account");
        assertNull(store.getString("sp_account", null));
    }

    @Test
    public void absoluteUrlJoinsWithExactlyOneSlash() {
        // Three joins, with a slash on the base only, on the path only, and on both, all give
        // exactly one slash between host and path.
        assertEquals("http://h/api/x", Utils.getAbsoluteUrl("http://h/", "api/x"));
        assertEquals("http://h/api/x", Utils.getAbsoluteUrl("http://h", "/api/x"));
        assertEquals("http://h/api/x", Utils.getAbsoluteUrl("http://h/", "/api/x"));
    }

    @Test
    public void finishActivitiesOfClassFinishesOnlyThatClass() {
        ActivityStack stack = ActivityStack.getInstance();
        // The stack is a shared singleton, so it is reset and fetched again before use and reset
        // at the end, keeping other tests' activities out.
        stack.reset();
        stack = ActivityStack.getInstance();
        Activity a1 = Robolectric.buildActivity(Activity.class).get();
        Activity a2 = Robolectric.buildActivity(Activity.class).get();
        Activity other = Robolectric.buildActivity(FragmentActivity.class).get();
        stack.addActivity(a1);
        stack.addActivity(other);
        stack.addActivity(a2);

        // FragmentActivity extends Activity yet stays open, so the match is on the exact class,
        // not instanceof.
        stack.finishActivitiesOfClass(Activity.class);
        assertTrue(a1.isFinishing());
        assertTrue(a2.isFinishing());
        assertFalse(other.isFinishing());

        // finishAllActivities then finishes whatever is left, here only other.
        stack.finishAllActivities();
        assertTrue(other.isFinishing());
        stack.reset();
    }
}
