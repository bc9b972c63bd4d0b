/*
 * Refreshes the L-mode view's shown info through refreshInfo each time the keyguard update monitor
 * reports a time change.
 */
package com.kk.locker.theme;

import com.kk.locker.KeyguardUpdateMonitorCallback;

/**
 * Callback class for refreshing time
 */
final class UpdateMonitorCallback extends KeyguardUpdateMonitorCallback {
	final KeyguardAndroidLModeView lModeView;
	UpdateMonitorCallback(KeyguardAndroidLModeView view) {
		lModeView = view;
	}

	@Override
	public final void onTimeChanged() {
		lModeView.refreshInfo();
	}
}
