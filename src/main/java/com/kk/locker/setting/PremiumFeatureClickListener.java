/*
 * Handles a click on its preference by starting PremiumFeaturesSettingActivity from the owning
 * MainSettingActivity and then logging the click_premium_feature analytics event; returning false
 * leaves the click unconsumed.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

final class PremiumFeatureClickListener implements Preference.OnPreferenceClickListener {
	final MainSettingActivity activity;

	PremiumFeatureClickListener(MainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(activity,
				PremiumFeaturesSettingActivity.class));
		MobclickAgent.onEvent(activity, "click_premium_feature");
		return false;
	}
}
