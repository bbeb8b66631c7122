/*
 * Drives a full first start of the app under Robolectric against the AppDriver.Backend rule's
 * server and records what the main screen shows. startAsFirstTimeUser resolves the launcher from
 * the manifest, lets the splash run, pages the guide to its last page and clicks its confirm
 * button, then returns the activity that follows. The test then waits for data and pictures,
 * prints the view tree through dump and saves a PNG of the decor view. productsShown is shared
 * with StartTest as the sign that the main screen's data has arrived.
 */
package com.go2.amm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the backend stand-in, then the app under Robolectric as a first-time user meets it. The
 * Application from the manifest and the launcher activity start, the splash time passes, the guide is
 * swiped through to its last button, and the main screen's view tree is printed and drawn to
 * target/screenshot.png. Not named *Test: run it with `mvn test -Dtest=AppHost`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    /**
     * As a JUnit rule the backend is set up before and torn down after each test method.
     */
    @Rule
    public final AppDriver.Backend server = new AppDriver.Backend();

    /** Launcher, splash, guide to its last button: returns the screen reached. */
    public static Activity startAsFirstTimeUser() throws Exception {
        // Granted before any activity is launched, so the activities see them from their first
        // lifecycle call.
        AppDriver.grantPermissions();
        Intent launch = AppDriver.app().getPackageManager().getLaunchIntentForPackage(AppDriver.app().getPackageName());
        // The launch intent names the launcher only as a class name, so it is loaded by reflection
        // to get the Class that AppDriver.launch takes.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = AppDriver.launch(launcher, launch);
        AppDriver.step(70); // the splash waits one second
        Activity guide = AppDriver.followStart(splash);
        ViewPager pager = guide.findViewById(R.id.mViewPager);
        // Page 0 is already showing, so the loop starts at 1 and ends on the last page, getCount()
        // - 1, stepping after each move so the pager settles.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            AppDriver.step(30);
        }
        // The ViewPager keeps neighbouring pages as children in no page order, so the child whose
        // confirm button is visible is searched for, with child 0 as the fallback.
        View pageView = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.tvConfirm).getVisibility() == View.VISIBLE) {
                pageView = pager.getChildAt(i);
            }
        }
        pageView.findViewById(R.id.tvConfirm).performClick();
        // followStart picks up the activity that the confirm click starts.
        return AppDriver.followStart(guide);
    }

    @Test
    public void startApp() throws Exception {
        System.out.println("app: " + AppDriver.app().getClass().getName());
        Activity main = startAsFirstTimeUser();
        AppDriver.waitUntil("the new-goods tab's products", () -> productsShown(main));
        long imagesDue = System.currentTimeMillis() + 2000; // Glide fetches the pictures from the backend
        // This wait ends only once 2000 ms of wall-clock time have passed after the products
        // showed.
        AppDriver.waitUntil("the pictures", () -> System.currentTimeMillis() > imagesDue);
        View decor = main.getWindow().getDecorView();
        System.out.println("screen: " + main.getClass().getName());
        dump(decor, "");
        // With the xhdpi qualifier (density 2), the 360x640 dp screen gives a 720x1280 pixel
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The app.screenshot system property overrides the path, and the absolute form keeps
        // getParentFile non-null even for the relative default.
        File png = new File(System.getProperty("app.screenshot", "target/screenshot.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** The new-goods tab shows the banner's slides and recommended products below its header. */
    public static boolean productsShown(Activity main) {
        android.support.v7.widget.RecyclerView list = main.findViewById(R.id.mRecyclerView);
        com.youth.banner.Banner banner = main.findViewById(R.id.banner);
        // More than one item is required because the list's first item is the header: a list
        // holding only the header gives 1 and counts as not yet loaded.
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                && banner != null && banner.getChildCount() > 0;
    }

    /**
     * Prints one line per visible view, depth first, adding two spaces of indent per level; a GONE
     * view is skipped together with its whole subtree.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        // Only ids whose top byte is 0x7f, the app's own resource package, are looked up by name;
        // framework ids and generated ids print no name.
        String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + " @" + xy[0] + "," + xy[1]
                + " " + v.getWidth() + "x" + v.getHeight() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
