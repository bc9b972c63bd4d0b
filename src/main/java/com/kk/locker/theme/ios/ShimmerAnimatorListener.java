/*
 * Finishes a shimmer run. When the gradient animation ends, it turns shimmering off on the target
 * view, requests a redraw and clears the shared Shimmer's animator reference.
 */
package com.kk.locker.theme.ios;

import android.animation.Animator;
import android.os.Build;
import android.view.View;

final class ShimmerAnimatorListener implements Animator.AnimatorListener {
	private final View target;
	final ShimmerStarter starter;

	ShimmerAnimatorListener(ShimmerStarter shimmerStarter, View view) {
		this.starter = shimmerStarter;
		this.target = view;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		((ShimmerViewBase) target).setShimmering(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Animation-synced invalidation is available from Jelly Bean onward, so older releases
			// fall back to a plain posted invalidate.
			target.postInvalidateOnAnimation();
		} else {
			target.postInvalidate();
		}
		starter.shimmer.animator = null;
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}
}
