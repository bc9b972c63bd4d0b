/*
 * Handles the prompt dialog's positive button by opening the system accessibility settings screen
 * from the settings activity, so the user can turn the service on there.
 */
package com.kk.locker.notifier;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class AccessibilityDialogClickListener implements
		DialogInterface.OnClickListener {

	final AccessibilityPreferenceClickListener parentListener;

	AccessibilityDialogClickListener(AccessibilityPreferenceClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(
				Settings.ACTION_ACCESSIBILITY_SETTINGS);
		parentListener.activity.startActivity(intent);
	}
}
