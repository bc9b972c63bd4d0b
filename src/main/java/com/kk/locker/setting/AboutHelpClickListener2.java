package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

/**
 * Opens the about and help screen.
 */
final class AboutHelpClickListener2 implements Preference.OnPreferenceClickListener {

    final MainSettingActivity cls;

    AboutHelpClickListener2(MainSettingActivity mainactivity) {
        super();
        cls = mainactivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
    	 cls.startActivity(new Intent(cls, AboutHelpSettingActivity.class));
        MobclickAgent.onEvent(cls, "click_about_&_help");
        // Returning false leaves the click to the preference's default handling.
        return false;
    }
}
