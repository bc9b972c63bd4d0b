/*
 * Holds one ObjectAnimator at a time. start() runs the starter at once when the view is set up, or
 * hands it to the view's setup callback so the gradient exists before animating; isAnimating()
 * stops a second start.
 */
package com.kk.locker.theme.ios;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Runs a light band across a ShimmerViewBase view by animating its gradientX property.
 */
public class Shimmer {
	public static final int ANIMATION_DIRECTION_LTR = 0;
	public static final int ANIMATION_DIRECTION_RTL = 1;

	int repeatCount = ObjectAnimator.INFINITE;
	long duration = 1000;
	long startDelay = 0;
	int direction = ANIMATION_DIRECTION_LTR;
	Animator.AnimatorListener animatorListener;
	ObjectAnimator animator;

	public <V extends View & ShimmerViewBase> void start(V shimmerView) {
		if (isAnimating()) {
			return;
		}
		Runnable starter = new ShimmerStarter(this, shimmerView);
		if (shimmerView.isSetUp()) {
			starter.run();
		} else {
			shimmerView.setAnimationSetupCallback(new ShimmerSetupCallback(this, starter));
		}
	}

	public void cancel() {
		// Does nothing while no animator has been created.
		if (animator != null) {
			animator.cancel();
		}
	}

	public boolean isAnimating() {
		return animator != null && animator.isRunning();
	}
}
