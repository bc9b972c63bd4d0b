/*
 * Opens ChoseAppActivity from the screen security settings, passing the purpose extra with value 1
 * and the currently stored alarm app choice.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.kk.locker.config.TriggerManger.ChoseAppActivity;

final class OpenChoseAppListener implements Preference.OnPreferenceClickListener {
    final ScreenSecuritySettingActivity activity;

    OpenChoseAppListener(ScreenSecuritySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        intent.setClass(this.activity, ChoseAppActivity.class);
        intent.putExtra("chose_app_for_what", 1);
        // The choice is read from default shared preferences on every click, so the chooser
        // receives the latest saved value; with nothing saved it gets an empty string.
        String chosenApp = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).getString("alarm_app_chose", "");
        intent.putExtra(ChoseAppActivity.EXTRA_CHOSE_APP, chosenApp);
        this.activity.startActivity(intent);
        return false;
    }
}
