/*
 * Runnable that writes the app's default preference values through the settings helper, using the
 * activity's application context each time it runs.
 */
package com.kk.locker.setting;

import com.kk.locker.util.SettingsUtil;

final class RefreshSettingsRunnable implements Runnable {

    final MainSettingActivity activity;
    public RefreshSettingsRunnable(MainSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsUtil.initDefaultPreferences(activity.getApplicationContext());
    }
}
