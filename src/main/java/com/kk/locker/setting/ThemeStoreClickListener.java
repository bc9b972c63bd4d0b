/*
 * Handles a click on its preference by opening the theme store's ThemeTabActivity from the owning
 * MainSettingActivity and then logging the click_theme_store analytics event; returning false
 * leaves the click unconsumed.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kk.locker.theme.store.ThemeTabActivity;
import com.umeng.analytics.MobclickAgent;

final class ThemeStoreClickListener implements Preference.OnPreferenceClickListener {
	final MainSettingActivity activity;

	ThemeStoreClickListener(MainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(activity, ThemeTabActivity.class));
		MobclickAgent.onEvent(activity, "click_theme_store");
		return false;
	}
}
