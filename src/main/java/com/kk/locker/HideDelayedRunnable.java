package com.kk.locker;

/**
 * Posted by KeyguardViewManager.hideDelayed, 50 ms after the window was hidden: takes the old host
 * view out of the window.
 */
final class HideDelayedRunnable implements Runnable {
	final KeyguardViewManager manager;
	final KeyguardHostView hostView;

	HideDelayedRunnable(KeyguardViewManager manager, KeyguardHostView hostView) {
		this.manager = manager;
		this.hostView = hostView;
	}

	@Override
	public final void run() {
		if (manager.keyguardView != null) {
			manager.keyguardView.removeView(hostView);
		}
	}
}
