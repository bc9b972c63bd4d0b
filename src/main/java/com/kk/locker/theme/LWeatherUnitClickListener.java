/*
 * Switches the weather temperature sign between "C" and "F" on each click. The button's current
 * label picks the direction: when it equals string 2131296560, "F" is stored under
 * key_weather_sign in default shared preferences and the label becomes 2131296561; otherwise "C"
 * is stored and the label becomes 2131296560. The weather client then gets the new unit and the
 * view applies it.
 */
package com.kk.locker.theme;

import android.preference.PreferenceManager;
import android.view.View;

import com.kk.locker.weatherwidget.YahooWeatherApiClient;

final class LWeatherUnitClickListener implements View.OnClickListener {
    final KeyguardL_WeatherModeView weatherView;

    LWeatherUnitClickListener(KeyguardL_WeatherModeView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public final void onClick(final View v) {
        // Any other label, including one not yet set, selects "C".
        if (weatherView.unitButton.getText().equals(
                weatherView.getResources().getString(2131296560))) {
            // commit writes synchronously, so the fallback read below sees this value.
            PreferenceManager.getDefaultSharedPreferences(
                    weatherView.getContext()).edit().putString("key_weather_sign", "F").commit();
            weatherView.unitButton.setText(
                    weatherView.getResources().getString(2131296561));
            // The client receives the lowercase sign, "f" or "c".
            YahooWeatherApiClient.setUnits("F".toLowerCase());
        } else {
            PreferenceManager.getDefaultSharedPreferences(
                    weatherView.getContext()).edit().putString("key_weather_sign", "C").commit();
            weatherView.unitButton.setText(
                    weatherView.getResources().getString(2131296560));
            YahooWeatherApiClient.setUnits("C".toLowerCase());
        }
        // The unit is read back from the client, with the stored sign as fallback when it returns
        // null; a NullPointerException from applying it is ignored.
        final String tempUnit = YahooWeatherApiClient.getUnits();
        try {
            if (tempUnit != null) {
                weatherView.applyTemperatureUnit(tempUnit);
            } else {
                final String weatherUnit =
                        PreferenceManager.getDefaultSharedPreferences(weatherView.getContext())
                        .getString("key_weather_sign", "C");
                weatherView.applyTemperatureUnit(weatherUnit);
            }
        } catch (final NullPointerException e) {
            // ignore
        }
    }
}
