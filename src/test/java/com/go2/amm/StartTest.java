/*
 * Checks the first start end to end through AppHost.startAsFirstTimeUser: the manifest's
 * Application is App, the guide leads to MainActivity, the first-use flag is cleared, and the main
 * screen fills with banner, products and the new-goods tab label.
 */
package com.go2.amm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.go2.amm.core.PreferenceStore;
import com.go2.amm.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first start: launcher splash, the guide to its last button, then the main screen with its data. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final AppDriver.Backend server = new AppDriver.Backend();

    @Test
    public void splashGuideMain() throws Exception {
        assertTrue(AppDriver.app() instanceof App);
        Activity main = AppHost.startAsFirstTimeUser();
        assertEquals(MainActivity.class, main.getClass());
        // With default true, a flag that was never written fails this check; it passes only if the
        // app stored false.
        assertFalse("the guide is shown only once",
                PreferenceStore.getInstance(main).getBoolean("sp_is_first_use_app", true));
        AppDriver.waitUntil("the new-goods tab's banner and products", () -> AppHost.productsShown(main));
        assertNotNull(AppDriver.findText(main.getWindow().getDecorView(), "新款"));
    }
}
