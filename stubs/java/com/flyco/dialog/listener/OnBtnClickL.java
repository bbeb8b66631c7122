// Stand-in for FlycoDialog's OnBtnClickL (not served by any registry): told when a dialog button is tapped.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
