/*
 * On each broadcast it redraws the weather views, if they exist, and shows and stores the
 * last-update time. The label gets a prefix string plus the time from formatCurrentTime, or a
 * fallback string when that time is null.
 */
package com.kk.locker.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

final class WeatherUpdateReceiver extends BroadcastReceiver {
		
		final KeyguardWeatherModeView weatherView;

		WeatherUpdateReceiver(KeyguardWeatherModeView weatherView){
			this.weatherView=weatherView;
		}
		
		@Override
		public final void onReceive (Context context, Intent intent) {
			// A non-null todayIcon is taken as the sign that the weather views exist.
			if (weatherView.todayIcon!=null){
				weatherView.updateViews();
			}
			String lastUpdateTime=KeyguardWeatherModeView.formatCurrentTime();
						
			if (weatherView.lastUpdateText!=null && lastUpdateTime!=null)
				weatherView.lastUpdateText.setText(KeyguardWeatherModeView.context.getResources().getString(2131296562)+ " " + lastUpdateTime);
		    else if(weatherView.lastUpdateText!=null && lastUpdateTime==null){
		      	weatherView.lastUpdateText.setText(KeyguardWeatherModeView.context.getResources().getString(2131296554));
		    }
			else if(weatherView.lastUpdateText!=null && lastUpdateTime==null && weatherView.locationText.getText()!=null)
		    	weatherView.lastUpdateText.setText(null);
			
            // Saved even when the label view is missing; commit() writes synchronously.
            PreferenceManager.getDefaultSharedPreferences(KeyguardWeatherModeView.context).edit().putString("key_weather_last_update_time", lastUpdateTime).commit();
		}
		
	}
