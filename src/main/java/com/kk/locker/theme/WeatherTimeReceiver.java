/*
 * On each broadcast it receives, refreshes the weather views once the today icon exists, then
 * writes the formatted current time after label 2131296562 and stores the same time in default
 * preferences under key_weather_last_update_time.
 */
package com.kk.locker.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

final class WeatherTimeReceiver extends BroadcastReceiver {
    /**
     * This field is the containing object.
     */
    final KeyguardL_WeatherModeView weatherView;

    WeatherTimeReceiver(KeyguardL_WeatherModeView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (weatherView.todayIcon != null) {
            weatherView.updateViews();
        }
        final String currentTime = KeyguardWeatherModeView.formatCurrentTime();
        if (null != weatherView.lastUpdateText && currentTime != null) {
            weatherView.lastUpdateText.setText(KeyguardL_WeatherModeView.sContext.getResources()
                    .getString(2131296562) + " " + currentTime);
        }
        // This step has no null check, so the time is stored even when it is null or the label
        // view is missing.
        PreferenceManager
                .getDefaultSharedPreferences(KeyguardL_WeatherModeView.sContext).edit()
                .putString("key_weather_last_update_time", currentTime).commit();
    }
}
