/*
 * Wraps a dialog in a Runnable whose run dismisses it, so dismissal can be passed wherever a
 * Runnable is expected.
 */
package com.go2.amm.ui.base;

import android.app.Dialog;

final class DismissRunnable implements Runnable {
    private final Dialog dialog;

    private DismissRunnable(Dialog dialog) {

        this.dialog = dialog;
    }

    static Runnable create(Dialog dialog) {
        return new DismissRunnable(dialog);
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
