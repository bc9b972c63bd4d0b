/*
 * Adapts a Runnable to the shimmer helper's setup callback and runs it when the helper reports
 * that the animation can be set up.
 */
package com.kk.locker.theme.ios;

final class ShimmerSetupCallback implements ShimmerViewHelper.AnimationSetupCallback {
	private final Runnable action;
	final Shimmer shimmer;

	ShimmerSetupCallback(Shimmer shimmer, Runnable runnable) {
		this.shimmer = shimmer;
		this.action = runnable;
	}

	@Override
	public final void onSetupAnimation() {
		this.action.run();
	}
}
