/*
 * Detects the soft keyboard by watching global layout changes on the activity's decor view. Each
 * callback measures how much of the root view lies below the visible window frame and decides
 * whether the keyboard is shown or hidden. The listener is informed only when that state or the
 * height differs from the last result. The constructor registers the layout listener at once.
 */
package com.go2.amm.ui.widgets;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听：比较窗口可见区域与根视图的高度，差值超过屏幕高度的四分之一即认为键盘弹出，
 * 状态或键盘高度变化时回调。页面销毁时调用 release()
 */
public class KeyboardHelper {

    private final View decorView;
    private final Rect visibleFrame = new Rect();
    private OnKeyboardListener listener;
    private boolean keyboardShown;
    private int keyboardHeight;

    /**
     * Kept in a field so release can remove this same instance.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            decorView.getWindowVisibleDisplayFrame(visibleFrame);
            int rootHeight = decorView.getRootView().getHeight();
            // With root height 1920 and visible bottom 1100, hidden is 820, which exceeds 480, so
            // the keyboard counts as shown with height 820. A 130px gap stays under the limit and
            // reports height 0.
            int hidden = rootHeight - visibleFrame.bottom;
            // The navigation bar also hides part of the root view, but far less than a quarter.
            boolean shown = rootHeight > 0 && hidden > rootHeight / 4;
            int height = shown ? hidden : 0;
            if (shown != keyboardShown || height != keyboardHeight) {
                keyboardShown = shown;
                keyboardHeight = height;
                if (listener != null) {
                    listener.onKeyboardChanged(shown, height);
                }
            }
        }
    };

    public KeyboardHelper(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    public void release() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        listener = null;
    }

    public interface OnKeyboardListener {
        void onKeyboardChanged(boolean isShow, int keyboardHeight);
    }
}
