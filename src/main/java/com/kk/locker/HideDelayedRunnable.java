package com.kk.locker;

/**
 * Posted by KeyguardViewManager.hideDelayed, 50 ms after the window was hidden: takes the old host
 * view out of the window, as HideRunnable does.
 */
final class HideDelayedRunnable extends HideRunnable {
	HideDelayedRunnable(KeyguardViewManager manager, KeyguardHostView hostView) {
		super(manager, hostView);
	}
}
