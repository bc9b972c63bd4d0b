/*
 * Builds and starts a shimmer on a view by animating its "gradientX" property across the view's
 * width. It uses the shared Shimmer's repeat count, duration and start delay, and stores the
 * animator back on that Shimmer.
 */
package com.kk.locker.theme.ios;

import android.animation.ObjectAnimator;
import android.view.View;

final class ShimmerStarter implements Runnable {
	private final View target;
	final Shimmer shimmer;

	ShimmerStarter(Shimmer shimmer, View target) {
		this.shimmer = shimmer;
		this.target = target;
	}

	@Override
	public final void run() {
		float fromX = 0.0F;
		((ShimmerViewBase) target).setShimmering(true);

		// Left-to-right sweeps run from 0 to the width, and RTL swaps the ends; for a width of
		// 300, RTL animates from 300 to 0.
		float toX = (float) target.getWidth();
		if (shimmer.direction == Shimmer.ANIMATION_DIRECTION_RTL) {
			fromX = (float) target.getWidth();
			toX = 0.0F;
		}

		shimmer.animator = ObjectAnimator.ofFloat(target, "gradientX",
				new float[] { fromX, toX });
		shimmer.animator.setRepeatCount(shimmer.repeatCount);
		shimmer.animator.setDuration(shimmer.duration);
		shimmer.animator.setStartDelay(shimmer.startDelay);
		// The internal end listener is added before the caller's optional listener, so the shimmer
		// state is cleared on end in either case.
		shimmer.animator.addListener(new ShimmerAnimatorListener(this, target));
		if (shimmer.animatorListener != null) {
			shimmer.animator.addListener(shimmer.animatorListener);
		}

		shimmer.animator.start();
	}
}
