// Stand-in for FlycoDialog's BaseDialog (not served by any registry): an android.app.Dialog whose content
// comes from onCreateView() (built when the dialog is first shown, then setUiBeforShow() runs once),
// sized as a fraction of the screen (widthScale/heightScale), with optional show/dismiss animations.
// Builder-style setters return the concrete dialog type T.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    float widthScale = 0.88f;
    float heightScale;
    int gravity = Gravity.CENTER;
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    private View contentView;
    private boolean dismissing;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView = onCreateView();
        setContentView(contentView);
        setUiBeforShow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = widthScale > 0 ? (int) (dm.widthPixels * widthScale) : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = heightScale > 0 ? (int) (dm.heightPixels * heightScale) : ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(width, height);
        getWindow().setGravity(gravity);
        contentView.setAlpha(1f);
        if (showAnim != null) {
            showAnim.playOn(contentView, null);
        }
    }

    /** With a dismissAnim the dialog goes away once the animation has finished. */
    @Override
    public void dismiss() {
        if (dismissAnim == null || contentView == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        dismissAnim.playOn(contentView, () -> {
            dismissing = false;
            super.dismiss();
        });
    }

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        this.widthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T heightScale(float heightScale) {
        this.heightScale = heightScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return (T) this;
    }
}
