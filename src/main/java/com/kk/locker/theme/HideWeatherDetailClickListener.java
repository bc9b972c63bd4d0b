/*
 * Returns from the forecast detail by calling showWeatherView, then stores
 * show_weather_detail_view as false, undoing the flag that ShowWeatherDetailClickListener sets.
 */
package com.kk.locker.theme;

import android.preference.PreferenceManager;
import android.view.View;

final class  HideWeatherDetailClickListener implements View.OnClickListener{
	final KeyguardWeatherModeView weatherView;

	HideWeatherDetailClickListener(KeyguardWeatherModeView weatherView){
		this.weatherView=weatherView;
	}
      @Override
      public final void onClick(View v) {
      	   weatherView.showWeatherView();
      	   PreferenceManager.getDefaultSharedPreferences(KeyguardWeatherModeView.context).edit().putBoolean("show_weather_detail_view", false).commit();
      }
}
