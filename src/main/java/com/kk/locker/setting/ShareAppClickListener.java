/*
 * Shares the app through AppUtil from the about/help screen. Returning true marks the click as
 * handled, so no default preference handling follows.
 */
package com.kk.locker.setting;

import android.preference.Preference;

import com.kk.locker.util.AppUtil;

final class ShareAppClickListener implements Preference.OnPreferenceClickListener {
    final AboutHelpSettingActivity activity;

    ShareAppClickListener(AboutHelpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AppUtil.shareApp(this.activity);
        return true;
    }
}
