/*
 * Preference click handler that starts TemporaryService from the main settings activity with an
 * explicit intent and no extras; the click is reported as not consumed.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kk.locker.service.TemporaryService;

final class StartTemporaryServiceListener implements
		Preference.OnPreferenceClickListener {

	final MainSettingActivity activity;

	StartTemporaryServiceListener(MainSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		activity.startService(new Intent(activity, TemporaryService.class));
		return false;
	}
}
