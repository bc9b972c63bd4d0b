/*
 * Reacts to the lock screen switch. Turning it on starts the locker service, stores "true" under
 * key_enable_screen_lock and logs an analytics event. Turning it off broadcasts the stop action,
 * stops the service and stores "false". Returning true lets the preference keep the new value.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.service.LockerService;
import com.umeng.analytics.MobclickAgent;

final class LockerSwitchListener implements Preference.OnPreferenceChangeListener {

    final MainSettingActivity activity;

    LockerSwitchListener(MainSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The value is compared by its string form, so a Boolean true counts as on and every other
        // value counts as off.
        if (newValue.toString().equals("true")) {

        	LockerService.startLocker(activity);
            // Updates the row whose preferences_key equals key_enable_screen_lock.
            PreferencesUtil.updatePreference(activity.getApplicationContext(),
                    PreferencesUtil.createKeyValues("key_enable_screen_lock",
                            "true"), "preferences_key = ? ",
                    (new String[] {
                            "key_enable_screen_lock"
                    }));

            MobclickAgent.onEvent(activity, "click_enable_kk_locker");
        } else {
        	// Only the off path sends a broadcast, and it logs no analytics event.
        	activity.sendBroadcast(new Intent("com.kk.locker.action_stop_switch"));

        	LockerService.stopService(activity);
            PreferencesUtil.updatePreference(activity.getApplicationContext(),
                    PreferencesUtil.createKeyValues("key_enable_screen_lock",
                            "false"), "preferences_key = ? ",
                    (new String[] {
                            "key_enable_screen_lock"
                    }));
        }
        return true;
    }

}
