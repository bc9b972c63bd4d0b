package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.service.LockerService;
import com.umeng.analytics.MobclickAgent;

/**
 * Turns the locker on or off as the switch preference changes.
 */
final class LockerSwitchListener implements Preference.OnPreferenceChangeListener {

    final MainSettingActivity cls;

    LockerSwitchListener(MainSettingActivity mainactivity) {
        super();
        cls = mainactivity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // The new value is compared as text, so only a value whose string form is "true" enables
        // the locker.
        String s = obj.toString();

        if (s.equals("true")) {

        	// On enable, the service is started before the flag is saved.
        	LockerService.startLocker(cls);
            PreferencesUtil.updatePreference(cls.getApplicationContext(),
                    PreferencesUtil.createKeyValues("key_enable_screen_lock",
                            "true"), "preferences_key = ? ",
                    (new String[] {
                            "key_enable_screen_lock"
                    }));

            MobclickAgent.onEvent(cls, "click_enable_kk_locker");
        } else {
        	// On disable, the stop broadcast is sent before the service is stopped and the flag is
        	// saved as "false".
        	cls.sendBroadcast(new Intent("com.kk.locker.action_stop_switch"));

        	LockerService.stopService(cls);
            PreferencesUtil.updatePreference(cls.getApplicationContext(),
                    PreferencesUtil.createKeyValues("key_enable_screen_lock",
                            "false"), "preferences_key = ? ",
                    (new String[] {
                            "key_enable_screen_lock"
                    }));
        }
        // Returning true lets the preference keep the new value in both branches.
        return true;
    }

}
