/*
 * Colors an activity's status bar after the page is created. If the window's status bar color
 * still equals the theme's statusBarColor, it is replaced by the solid background color of the
 * view with id mToolbar. Then, on API 23 and up, the light-status-bar icon flag is set or cleared
 * from the brightness of whichever color the bar now shows. Windows that are translucent or laid
 * out under the status bar are left untouched, and getThemeStatusBarColor and isLightColor supply
 * the comparison value and the brightness test.
 */
package com.go2.amm.ui.widgets;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.go2.amm.R;

/**
 * 状态栏着色，每个页面创建后调用：页面自己没改过状态栏颜色时，状态栏颜色跟随标题栏（mToolbar）的背景色；
 * 状态栏为浅色时使用深色图标。状态栏已设为透明（图片延伸到状态栏下）的页面保持不变
 */
public class StatusBarHelper {

    public static void applyStatusBar(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // A translucent status bar or a fullscreen layout means content is drawn behind the bar,
        // so neither its color nor its icon flag is changed.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0) {
            return;
        }
        int color = window.getStatusBarColor();
        View toolbar = activity.findViewById(R.id.mToolbar);
        // Only a color still equal to the theme default counts as unchanged by the page. A toolbar
        // background that is not a plain ColorDrawable, such as a gradient, is ignored and the
        // current color is kept.
        if (color == getThemeStatusBarColor(activity) && toolbar != null
                && toolbar.getBackground() instanceof ColorDrawable) {
            color = ((ColorDrawable) toolbar.getBackground()).getColor();
            // setStatusBarColor has effect only while the window draws the system bar backgrounds
            // itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
        // The icon flag follows the color the bar ends up with, whether that came from the toolbar
        // or was already set by the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = decorView.getSystemUiVisibility();
            if (isLightColor(color)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    private static int getThemeStatusBarColor(Activity activity) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.statusBarColor});
        // Black is the fallback when the theme defines no statusBarColor.
        int color = a.getColor(0, Color.BLACK);
        a.recycle();
        return color;
    }

    private static boolean isLightColor(int color) {
        // Weighted brightness on a 0–255 scale: white gives 255 and counts as light, while pure
        // red gives about 76 and does not. A fully transparent color never counts as light.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return Color.alpha(color) > 0 && luminance > 186;
    }
}
