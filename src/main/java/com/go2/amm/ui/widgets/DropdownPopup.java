/*
 * Wraps a PopupWindow that is configured once from a Builder and shown below an anchor view. The
 * builder collects content, size and touch flags, and build passes them to the private
 * constructor. The resulting object can only show, dismiss and report whether it is showing.
 * Several methods are plain aliases of others with the same effect.
 */
package com.go2.amm.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 下拉弹窗：在锚点控件下方弹出 Builder 给定的内容（通常是一组选项），选中或点击外部后关闭
 */
public class DropdownPopup {

    private final PopupWindow popupWindow;

    /**
     * Values are copied from the builder here, so later builder calls do not change a popup
     * already built.
     */
    private DropdownPopup(Builder builder) {
        popupWindow = new PopupWindow(builder.context);
        popupWindow.setContentView(builder.contentView);
        popupWindow.setWidth(builder.width);
        popupWindow.setHeight(builder.height);
        popupWindow.setFocusable(builder.focusable);
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        // A background lets touches outside and the back key close the popup on every API level.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Offsets are in pixels from the anchor's bottom-left corner. The method returns this object
     * so calls can be chained.
     */
    public DropdownPopup showAsDropDown(View anchor, int xoff, int yoff) {
        popupWindow.showAsDropDown(anchor, xoff, yoff);
        return this;
    }

    public DropdownPopup show(View anchor, int xoff, int yoff) {
        return showAsDropDown(anchor, xoff, yoff);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public static class Builder {

        private final Context context;
        private View contentView;
        /**
         * Both sizes default to WRAP_CONTENT, and focusable and outsideTouchable default to false.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean focusable;
        private boolean outsideTouchable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setView(View contentView) {
            return setContentView(contentView);
        }

        /**
         * 弹窗宽高，像素或 ViewGroup.LayoutParams.MATCH_PARENT / WRAP_CONTENT（默认）
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            return setSize(width, height);
        }

        /**
         * When focusable, the popup receives key input, so the back key can close it.
         */
        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /**
         * With this on, a touch outside the popup closes it.
         */
        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * Each call builds a new popup, so one builder can produce several independent popups.
         */
        public DropdownPopup build() {
            return new DropdownPopup(this);
        }

        public DropdownPopup create() {
            return build();
        }
    }
}
