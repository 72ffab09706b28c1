package cn.lorvaria.minecraftonlinebox.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Plays a short press animation on a view and runs the click action when it ends.
 */
public class ButtonClickAnimationUtil {

    private static final long DURATION = 100;

    public interface ClickAnimation {
        void onClick(View v);
    }

    /**
     * Scales the view down to 90% and back, then calls animation.onClick(v).
     */
    public static void animateClickView(final View v, final ClickAnimation animation) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.9f, 1f),
                ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.9f, 1f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                animation.onClick(v);
            }
        });
        set.start();
    }
}
