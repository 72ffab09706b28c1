package cn.lorvaria.minecraftonlinebox.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * An entrance effect for a dialog's view: a subclass puts its animators into getAnimatorSet() in
 * setupAnimation, timed by mDuration; start plays them.
 */
public abstract class BaseEffects {

    protected long mDuration = 700;

    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setupAnimation(View view);

    public void start(View view) {
        setupAnimation(view);
        mAnimatorSet.start();
    }

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }
}
