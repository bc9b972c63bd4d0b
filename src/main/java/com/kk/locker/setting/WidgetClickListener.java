/*
 * Handles a click on its preference by starting WidgetSettingActivity from the owning
 * MainSettingActivity and then logging the click_widget analytics event; returning false leaves
 * the click unconsumed.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

final class WidgetClickListener implements Preference.OnPreferenceClickListener {
	final MainSettingActivity activity;

	WidgetClickListener(MainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(activity,
				WidgetSettingActivity.class));
		MobclickAgent.onEvent(activity, "click_widget");
		return false;
	}
}
