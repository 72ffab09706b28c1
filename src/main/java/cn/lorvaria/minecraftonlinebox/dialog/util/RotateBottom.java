/*
 * Swings a view up into place: it turns about its horizontal axis from edge-on at 90 degrees while
 * rising from 300 pixels below, and fades in over 1.5 times mDuration.
 */
package cn.lorvaria.minecraftonlinebox.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateBottom extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
		ObjectAnimator.ofFloat(view, "rotationX", 90, 0).setDuration(mDuration),
		ObjectAnimator.ofFloat(view, "translationY", 300, 0).setDuration(mDuration),
		ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2));
	}


}
