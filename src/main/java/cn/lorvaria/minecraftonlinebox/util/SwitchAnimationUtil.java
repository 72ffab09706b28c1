package cn.lorvaria.minecraftonlinebox.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animates the tiles of a page in when the page is shown.
 */
public class SwitchAnimationUtil {

    private static final long DURATION = 500;

    public enum AnimationType {
        FLIP_HORIZON
    }

    /**
     * Animates every tile under root: a view with an id is a tile; a group without an id (a row)
     * is looked into.
     */
    public void startAnimation(View root, AnimationType type) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ViewGroup && child.getId() == View.NO_ID) {
                    startAnimation(child, type);
                } else {
                    animate(child, type);
                }
            }
        }
    }

    private void animate(View view, AnimationType type) {
        switch (type) {
            case FLIP_HORIZON:
                // Turns about the vertical axis from edge-on to flat.
                ObjectAnimator.ofFloat(view, "rotationY", 90f, 0f).setDuration(DURATION).start();
                break;
        }
    }
}
