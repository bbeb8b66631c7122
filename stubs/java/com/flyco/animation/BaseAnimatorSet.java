// Stand-in for FlycoAnimation's BaseAnimatorSet (not served by any registry): an animation a dialog plays
// on its content view when it shows (showAnim) or before it goes away (dismissAnim).
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {
    protected AnimatorSet animatorSet = new AnimatorSet();
    protected long duration = 200;

    /** Fills animatorSet with the animators for the view. */
    public abstract void setAnimation(View view);

    /** Plays the animation on the view and runs onEnd (may be null) when it has finished. */
    public void playOn(View view, final Runnable onEnd) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        if (onEnd != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.run();
                }
            });
        }
        animatorSet.start();
    }
}
