/*
 * Shows the location chooser dialog fragment when a weather preference is clicked, adding it
 * without a tag through the activity's fragment manager; returning false leaves the click
 * unconsumed.
 */
package com.kk.locker.setting;

import android.preference.Preference;

import com.kk.locker.weatherwidget.SearchDialog$LocationChooserDialogFragment;

final class WeatherLocationClickListener implements Preference.OnPreferenceClickListener {
    final WeatherSettingActivity activity;

    WeatherLocationClickListener(WeatherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SearchDialog$LocationChooserDialogFragment dialog = SearchDialog$LocationChooserDialogFragment.newInstance();
        this.activity.getFragmentManager().beginTransaction().add(dialog, null).commit();
        return false;
    }
}
