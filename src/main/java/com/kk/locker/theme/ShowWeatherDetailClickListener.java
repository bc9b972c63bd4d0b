/*
 * Switches the weather view to its forecast detail. It slides the view in from the left, swaps the
 * weather layout for the forecast layout, stores show_weather_detail_view as true and logs an
 * analytics event.
 */
package com.kk.locker.theme;

import android.preference.PreferenceManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

 final class ShowWeatherDetailClickListener implements View.OnClickListener{
	final KeyguardWeatherModeView weatherView;

	ShowWeatherDetailClickListener(KeyguardWeatherModeView weatherView){
		this.weatherView=weatherView;
	}
      @Override
      public final void onClick(View v) {
    	  KeyguardWeatherModeView.slideInFromLeft(weatherView, 300, 0);
    	  weatherView.weatherLayout.setVisibility(View.GONE);
    	  weatherView.forecastLayout.setVisibility(View.VISIBLE);
    	  // commit() writes synchronously, and HideWeatherDetailClickListener sets the same key
    	  // back to false.
    	  PreferenceManager.getDefaultSharedPreferences(KeyguardWeatherModeView.context).edit().putBoolean("show_weather_detail_view", true).commit();
          MobclickAgent.onEvent(KeyguardWeatherModeView.context, "click_lockscreen_weather");
      }
}
