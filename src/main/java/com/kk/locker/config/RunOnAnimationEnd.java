/*
 * An animator listener that runs a given Runnable when the animation ends. This lets a caller
 * chain an action after a LockPatternView animation.
 */
package com.kk.locker.config;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RunOnAnimationEnd extends AnimatorListenerAdapter {
    final LockPatternView patternView;
	private final Runnable endAction;
    RunOnAnimationEnd(LockPatternView lockPatternView, Runnable runnable) {
		super();
		this.patternView = lockPatternView;
		this.endAction = runnable;
	}
	@Override
	public final void onAnimationEnd(Animator animation) {
        this.endAction.run();
    }
}
