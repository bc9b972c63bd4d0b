package com.kk.locker;

/**
 * Posted by KeyguardViewManager.hideImmediately: takes the old host view out of the window.
 */
class HideRunnable implements Runnable {
	final KeyguardViewManager manager;
	final KeyguardHostView hostView;

	HideRunnable(KeyguardViewManager manager, KeyguardHostView hostView) {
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
