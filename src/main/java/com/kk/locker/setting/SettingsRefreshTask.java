/*
 * Runnable that writes the default preference values through SettingsUtil, using the application
 * context rather than the activity itself.
 */
package com.kk.locker.setting;

import com.kk.locker.util.SettingsUtil;

final class SettingsRefreshTask implements Runnable {
    final MainKKLockerSettingActivity activity;

    SettingsRefreshTask(MainKKLockerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SettingsUtil.initDefaultPreferences(this.activity.getApplicationContext());
    }
}
