package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kk.locker.service.TemporaryService;

/**
 * Starts TemporaryService when the preference is clicked.
 */
final class StartTemporaryServiceListener implements
		Preference.OnPreferenceClickListener {

	final MainSettingActivity cls;

	StartTemporaryServiceListener(MainSettingActivity mainactivity) {
		super();
		cls = mainactivity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		cls.startService(new Intent(cls, TemporaryService.class));
		// Returning false leaves the click to the preference's default handling.
		return false;
	}
}
