/*
 * Stores the temperature unit chosen in the weather settings: the value "0" saves the sign "C" and
 * any other value saves "F". It then sets a change flag and shows the matching
 * weather_unit_entries item as the summary.
 */
package com.kk.locker.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.kk.locker.R;

final class WeatherUnitChangeListener implements Preference.OnPreferenceChangeListener {
    final WeatherSettingActivity activity;

    WeatherUnitChangeListener(WeatherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (((String) newValue).equals("0")) {
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("key_weather_sign", "C").commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("key_weather_sign", "F").commit();
        }
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("key_weather_unit_change", true).commit();
        // The value doubles as the array index, so "1" stores "F" and shows the second entry.
        this.activity.temperaturePref.setSummary(this.activity.getResources().getStringArray(R.array.weather_unit_entries)[Integer.parseInt((String) newValue)]);
        return true;
    }
}
