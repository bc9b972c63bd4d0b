/*
 * Handles a tap in the location chooser. It reads the tapped row's key from the dialog's adapter
 * and then either stores a fixed location or turns automatic location back on. In both cases it
 * starts an AsyncTaskScan, updates the summary of the weather location setting and dismisses the
 * dialog.
 */
package com.kk.locker.weatherwidget;

import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.kk.locker.config.LockerApplication;
import com.kk.locker.setting.WeatherSettingActivity;

final class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDialog$LocationChooserDialogFragment dialog;

    LocationItemClickListener(SearchDialog$LocationChooserDialogFragment fragment) {
        dialog = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        String key = dialog.adapter.getLocationKey(position);
        // Keys have the form woeid,name. The split limit of 3 pushes any further commas into a
        // third part. For example, "12345,Springfield, Illinois" gives parts[1] = "Springfield",
        // and that is the name stored below.
        String[] parts = key.split(",", 3);
        // A comma means a real search result was picked, so the app
        // switches to that fixed location and refreshes.
        if ((!(TextUtils.isEmpty(key))) && (key.indexOf(',') >= 0)) {
            PreferenceManager.getDefaultSharedPreferences(dialog.getActivity()).edit().putBoolean("key_weather_auto_search_mode", false).commit();
            PreferenceManager.getDefaultSharedPreferences(dialog.getActivity()).edit().putString("key_weather_location_id", parts[0]).commit();
            PreferenceManager.getDefaultSharedPreferences(dialog.getActivity()).edit().putString("key_weather_location_name", parts[1]).commit();
            // The scan starts only after the three commits, so the new preferences are already on
            // disk when it runs.
            new AsyncTaskScan().execute(new Integer[0]);
            // The name is read back from the default preferences that were just written, and the
            // settings summary shows it.
            String locationName = PreferenceManager.getDefaultSharedPreferences(LockerApplication.getAppContext()).getString("key_weather_location_name", null);
            if (locationName != null) {
                WeatherSettingActivity.weatherLocationPref.setSummary(locationName);
            }
            dialog.dismiss();
            return;
        }
        // Only the placeholder row gets here, because every real key contains a comma. An empty
        // key means the list is empty and shows a single row at position 0.
        if (position == 0) {
            PreferenceManager.getDefaultSharedPreferences(dialog.getActivity()).edit().putBoolean("key_weather_auto_search_mode", true).commit();
            new AsyncTaskScan().execute(new Integer[0]);
            WeatherSettingActivity.weatherLocationPref.setSummary(null);
        }
        dialog.dismiss();

    }
}
