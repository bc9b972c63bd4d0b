/*
 * Opens the weather app in a new task through the action named by WeatherWidgetUtils, with no
 * analytics event.
 */
package com.kk.locker.theme;

import android.content.Intent;
import android.view.View;

import com.kk.locker.config.LockerActivity;
import com.kk.locker.weatherwidget.WeatherWidgetUtils;

final class WeatherAppClickListener implements View.OnClickListener{
	  final KeyguardWeatherModeView weatherView;

	  WeatherAppClickListener(KeyguardWeatherModeView weatherView){
	    	this.weatherView=weatherView;
	  }

      @Override
      public final void onClick(View v) {
    	 // Any exception, such as no activity matching the action, is silently ignored.
    	 try{
	          Intent intent = new Intent(WeatherWidgetUtils.getWeatherAppAction(weatherView.context));
	          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	          LockerActivity.getInstance().startActivity(intent);
    	 }catch (Exception e){
    		 
    	 }
      }
}
