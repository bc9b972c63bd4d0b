/*
 * Reacts to taps on the enable-notification checkbox. When the box is checked but the
 * accessibility service is off, it shows a dialog. The dialog's button opens accessibility
 * settings, and cancelling it sets the checkbox back to match the service state.
 */
package com.kk.locker.notifier;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;

final class AccessibilityPreferenceClickListener implements
		Preference.OnPreferenceClickListener {

	final NotificationSettingActivity activity;

	AccessibilityPreferenceClickListener(NotificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// Both values are read from state the activity refreshes in onResume. A checked tap while
		// the service is already on needs no prompt.
		if (!activity.accessibilityEnabled
				&& activity.enableNotificationPreference.isChecked()) {
			// Any inflation or dialog failure is caught below and only logged, and the checkbox
			// keeps its state.
			try {
				View dialogView = LayoutInflater.from(activity).inflate(
						2130903047, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						activity);
				builder.setTitle(activity.getResources().getString(
						2131296600));
				builder.setView(dialogView);
				builder.setPositiveButton(activity.getResources().getString(
						2131296600),
						new AccessibilityDialogClickListener(this));
				builder.setOnCancelListener(new AccessibilityDialogCancelListener(this));
				builder.create().show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returning true marks the click as handled in every case, whether or not a dialog was
		// shown.
		return true;
	}
}
