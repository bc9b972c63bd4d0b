package com.kk.locker.setting;

import android.preference.Preference;

import com.kk.locker.util.AppUtil;

final class AboutHelpClickListener implements Preference.OnPreferenceClickListener {
    final AboutHelpSettingActivity activity;

    AboutHelpClickListener(AboutHelpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AppUtil.showHelp(this.activity);
        return true;
    }
}
