/*
 * Handles a click on its preference by starting QuickPanelSettingActivity from the owning
 * MainSettingActivity and then logging the click_quick_panel analytics event; returning false
 * leaves the click unconsumed.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

final class QuickPanelClickListener implements Preference.OnPreferenceClickListener {
	final MainSettingActivity activity;

	QuickPanelClickListener(MainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(activity,
				QuickPanelSettingActivity.class));
		MobclickAgent.onEvent(activity, "click_quick_panel");
		return false;
	}
}
