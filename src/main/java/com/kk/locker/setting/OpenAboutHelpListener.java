/*
 * Opens AboutHelpSettingActivity when its preference is tapped and records an analytics event for
 * each tap.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

final class OpenAboutHelpListener implements Preference.OnPreferenceClickListener {

    final MainSettingActivity activity;

    OpenAboutHelpListener(MainSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
    	 activity.startActivity(new Intent(activity, AboutHelpSettingActivity.class));
        MobclickAgent.onEvent(activity, "click_about_&_help");
        // Returning false reports the click as not consumed, so the preference's default click
        // handling still runs.
        return false;
    }
}
