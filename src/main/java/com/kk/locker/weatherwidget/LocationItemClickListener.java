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
    public final void onItemClick(AdapterView adapterView, View view, int position, long l) {
        // Keys have the form "woeid,name". The key of the empty placeholder row has no comma.
        String s = dialog.adapter.getLocationKey(position);
        // Limit 3 keeps the woeid in [0]. A name is cut at its first comma, so "Paris,
        // Ile-de-France" stores only "Paris".
        String[] astring = s.split(",", 3);
        // 44 is the comma character. A comma means a real search result was picked, so the app
        // switches to that fixed location and refreshes.
        if ((!(TextUtils.isEmpty(s))) && (s.indexOf(44) >= 0)) {
            PreferenceManager.getDefaultSharedPreferences(dialog.getActivity()).edit().putBoolean("key_weather_auto_search_mode", false).commit();
            PreferenceManager.getDefaultSharedPreferences(dialog.getActivity()).edit().putString("key_weather_location_id", astring[0]).commit();
            PreferenceManager.getDefaultSharedPreferences(dialog.getActivity()).edit().putString("key_weather_location_name", astring[1]).commit();
            AsyncTaskScan localAsyncTaskScan = new AsyncTaskScan();
            localAsyncTaskScan.execute(new Integer[0]);
            // Read back from preferences after commit, so the summary shows what was stored.
            String str = PreferenceManager.getDefaultSharedPreferences(LockerApplication.getAppContext()).getString("key_weather_location_name", null);
            if (str != null) {
                WeatherSettingActivity.weatherLocationPref.setSummary(str);
            }
            dialog.dismiss();
            return;
        }
        // Reached only for the placeholder row: it returns to automatic location and clears the
        // summary.
        if (position == 0) {
            PreferenceManager.getDefaultSharedPreferences(dialog.getActivity()).edit().putBoolean("key_weather_auto_search_mode", true).commit();
            AsyncTaskScan asyncTaskScan = new AsyncTaskScan();
            asyncTaskScan.execute(new Integer[0]);
            WeatherSettingActivity.weatherLocationPref.setSummary(null);
        }
        dialog.dismiss();

    }
}
