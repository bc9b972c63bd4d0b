/*
 * Updates the title list's summary when its value changes. The new string value is parsed as an
 * index into the same array onResume uses. Returning true lets the change be saved.
 */
package com.kk.locker.notifier;

import android.preference.Preference;

final class NotificationTitlePreferenceListener implements
		Preference.OnPreferenceChangeListener {

	final NotificationSettingActivity activity;

	NotificationTitlePreferenceListener(NotificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		activity.titlePreference.setSummary(activity.getResources()
				.getStringArray(2131492888)[Integer
				.parseInt((String) newValue)]);
		return true;
	}
}
