/*
 * Plays the pickup animation on one view and schedules a given end action 450 ms later on the
 * locker window's handler.
 */
package com.kk.locker.theme;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.kk.locker.R;
import com.kk.locker.config.LockerActivity;

/**
 * Runnable to initial view's animation
 */
final class AnimatedViewRunnable implements Runnable {

	final KeyguardAndroidLModeView lModeView;
	private final View animatedView;
	private final Runnable endAction;

	AnimatedViewRunnable(KeyguardAndroidLModeView modeView, View view,
			Runnable runnable) {
		lModeView = modeView;
		animatedView = view;
		endAction = runnable;
	}

	@Override
	public final void run() {
		this.animatedView.startAnimation(AnimationUtils.loadAnimation(
				KeyguardAndroidLModeView.appContext, R.anim.new_al_pickup));
		// Removing the pending end action first means repeated runs keep only the latest schedule,
		// so it fires once, 450 ms after the last run.
		LockerActivity.getInstance().getWindow().getDecorView().getHandler()
				.removeCallbacks(this.endAction);
		LockerActivity.getInstance().getWindow().getDecorView().getHandler()
				.postDelayed(this.endAction, 450);
	}
}
