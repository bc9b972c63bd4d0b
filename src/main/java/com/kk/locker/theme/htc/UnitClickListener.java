package com.kk.locker.theme.htc;

import android.preference.PreferenceManager;
import android.view.View;

import com.kk.locker.weatherwidget.YahooWeatherApiClient;

/**
 * Switches the temperature unit between F and C: stores the new sign first (the view reads it
 * back), converts the stored temperatures and redraws the three forecast ranges.
 */
final class UnitClickListener implements View.OnClickListener {
    final KeyguardHTCModeView modeView;

    UnitClickListener(KeyguardHTCModeView view) {
        this.modeView = view;
    }

    @Override
    public final void onClick(View v) {
        String sign = PreferenceManager.getDefaultSharedPreferences(KeyguardHTCModeView.appContext).getString("key_weather_sign", "F");
        sign = sign.equals("F") ? "C" : "F";
        PreferenceManager.getDefaultSharedPreferences(KeyguardHTCModeView.appContext).edit().putString("key_weather_sign", sign).commit();
        YahooWeatherApiClient.setUnits(sign.toLowerCase());
        modeView.unitButton.setText("°" + sign);
        modeView.updateTemperatureUnit(sign.toLowerCase());
    }
}
