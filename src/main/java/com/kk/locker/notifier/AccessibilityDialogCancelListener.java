/*
 * When the accessibility prompt dialog is cancelled, sets the enable-notification checkbox to
 * match whether the accessibility service is enabled, as read from the owning settings activity.
 */
package com.kk.locker.notifier;

import android.content.DialogInterface;

final class AccessibilityDialogCancelListener implements
		DialogInterface.OnCancelListener {
	final AccessibilityPreferenceClickListener parentListener;

	AccessibilityDialogCancelListener(AccessibilityPreferenceClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (!parentListener.activity.accessibilityEnabled) {
			parentListener.activity.enableNotificationPreference.setChecked(false);
		} else {
			parentListener.activity.enableNotificationPreference.setChecked(true);
		}
	}
}
