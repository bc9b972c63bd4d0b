/*
 * Handles the weatherFilterAction broadcast for one KeyguardHTCModeView. It redraws that view's
 * weather, shows the current time as the last update, and saves that time in the
 * key_weather_last_update_time preference.
 */
package com.kk.locker.theme.htc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.kk.locker.R;
import com.kk.locker.theme.KeyguardWeatherModeView;

final class WeatherUpdateReceiver extends BroadcastReceiver {
    final KeyguardHTCModeView modeView;

    WeatherUpdateReceiver(KeyguardHTCModeView view) {
        this.modeView = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Redraws only once todayIcon has been found, since updateWeatherViews writes views
        // without null checks.
        if (modeView.todayIcon != null) {
            modeView.updateWeatherViews();
        }
        String time = KeyguardWeatherModeView.formatCurrentTime();
        if (!(modeView.lastUpdateText == null || time == null)) {
            modeView.lastUpdateText.setText(KeyguardHTCModeView.appContext.getResources().getString(R.string.weather_last_update_time_text) + " " + time);
        }
        // The time is saved even when it is null. commit writes synchronously, before onReceive
        // returns.
        PreferenceManager.getDefaultSharedPreferences(KeyguardHTCModeView.appContext).edit().putString("key_weather_last_update_time", time).commit();
    }
}
