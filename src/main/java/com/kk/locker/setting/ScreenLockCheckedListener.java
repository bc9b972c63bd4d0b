/*
 * Turns the locker on or off when the screen-lock switch changes. It starts or stops
 * LockerService, writes the key_enable_screen_lock row through PreferencesUtil as the string
 * "true" or "false", and mirrors the state in the activity's screenLockEnabled field.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.widget.CompoundButton;

import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.service.LockerService;
import com.umeng.analytics.MobclickAgent;

final class ScreenLockCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MainKKLockerSettingActivity activity;

    ScreenLockCheckedListener(MainKKLockerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only enabling logs an analytics event; the early return keeps the disable steps from
        // running.
        if (isChecked) {
            LockerService.startLocker(this.activity);
            PreferencesUtil.updatePreference(this.activity.getApplicationContext(), PreferencesUtil.createKeyValues("key_enable_screen_lock", "true"), "preferences_key = ? ", new String[]{"key_enable_screen_lock"});
            this.activity.screenLockEnabled = true;
            MobclickAgent.onEvent(this.activity, "click_enable_kk_locker");
            return;
        }
        // The stop-switch broadcast is sent before the service is stopped and the stored value set
        // to "false".
        this.activity.sendBroadcast(new Intent("com.kk.locker.action_stop_switch"));
        LockerService.stopService(this.activity);
        PreferencesUtil.updatePreference(this.activity.getApplicationContext(), PreferencesUtil.createKeyValues("key_enable_screen_lock", "false"), "preferences_key = ? ", new String[]{"key_enable_screen_lock"});
        this.activity.screenLockEnabled = false;
    }
}
