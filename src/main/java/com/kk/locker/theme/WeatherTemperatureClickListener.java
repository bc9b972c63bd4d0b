/*
 * Switches from the temperature layout to the condition layout, sliding the condition layout in
 * from the right. It then rewrites the temperature text as the value, a degree sign and the stored
 * sign.
 */
package com.kk.locker.theme;

import android.preference.PreferenceManager;
import android.view.View;

final class WeatherTemperatureClickListener implements View.OnClickListener{
	final KeyguardL_WeatherModeView weatherView;

	WeatherTemperatureClickListener(KeyguardL_WeatherModeView weatherView){
		this.weatherView=weatherView;
	}
	@Override
	public final void onClick(View v) {
			weatherView.temperatureLayout.setVisibility(View.GONE);
			weatherView.conditionLayout.setVisibility(View.VISIBLE);
			// A failed slide animation is ignored, since the layouts are already swapped.
			try{
				KeyguardWeatherModeView.slideInFromRight(weatherView.conditionLayout, 300, 0);
			} catch (Exception e){}
			
			// Skipped unless both the text view and the data exist; with no stored sign, F is
			// shown.
			if (weatherView.temperatureText!=null && weatherView.weatherData!=null)
			       weatherView.temperatureText.setText(weatherView.weatherData.temperature + "\u00b0" + PreferenceManager.getDefaultSharedPreferences(weatherView.sContext).getString("key_weather_sign", "F"));		
	    
	}
}
