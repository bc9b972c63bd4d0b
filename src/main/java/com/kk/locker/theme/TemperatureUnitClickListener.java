/*
 * Toggles the weather temperature unit. If the button's text equals the first string resource, the
 * unit becomes F; any other text makes it C. The sign is stored under key_weather_sign, the button
 * shows the other resource, and YahooWeatherApiClient gets the unit. The view is then updated from
 * the client's unit.
 */
package com.kk.locker.theme;

import android.preference.PreferenceManager;
import android.view.View;

import com.kk.locker.weatherwidget.YahooWeatherApiClient;

final class  TemperatureUnitClickListener implements View.OnClickListener{
	final KeyguardWeatherModeView weatherView;

	TemperatureUnitClickListener(KeyguardWeatherModeView weatherView){
		this.weatherView=weatherView;
	}
      @Override
      public final void onClick(View v) {
    	     String units;	   
    	     if (weatherView.unitButton.getText().equals(weatherView.getResources().getString(2131296560))){
    	    	 PreferenceManager.getDefaultSharedPreferences(weatherView.getContext()).edit().putString("key_weather_sign", "F").commit();
    	    	 weatherView.unitButton.setText(weatherView.getResources().getString(2131296561));
       	         // The client gets lowercase "f" or "c", while preferences keep uppercase.
       	         units="F".toLowerCase();
       	         YahooWeatherApiClient.setUnits(units);
    	     }
    	     else{
    	    	 PreferenceManager.getDefaultSharedPreferences(weatherView.getContext()).edit().putString("key_weather_sign", "C").commit();
    	    	 weatherView.unitButton.setText(weatherView.getResources().getString(2131296560));
    	    	 units="C".toLowerCase();
    	         YahooWeatherApiClient.setUnits(units);
    	     }
    	     // When the client reports null, the stored uppercase sign is applied instead,
    	     // defaulting to C; a NullPointerException while applying is ignored.
    	     units=YahooWeatherApiClient.getUnits();
    	     try{
    	         if (units!=null)
                 weatherView.applyTemperatureUnit(units);
    	         else {
    	        	 String weatherSign=PreferenceManager.getDefaultSharedPreferences(weatherView.getContext()).getString("key_weather_sign", "C");
    	        	 weatherView.applyTemperatureUnit(weatherSign);
    	         }
    	     }
    	     catch (NullPointerException e){}
      }
}
