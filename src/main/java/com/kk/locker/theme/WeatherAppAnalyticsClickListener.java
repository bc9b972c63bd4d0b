/*
 * Opens the weather app in a new task through the action named by WeatherWidgetUtils, then logs
 * the click_lockscreen_time analytics event.
 */
package com.kk.locker.theme;

import android.content.Intent;
import android.view.View;

import com.kk.locker.config.LockerActivity;
import com.kk.locker.weatherwidget.WeatherWidgetUtils;
import com.umeng.analytics.MobclickAgent;

final class WeatherAppAnalyticsClickListener implements View.OnClickListener{
	final KeyguardWeatherModeView weatherView;

	WeatherAppAnalyticsClickListener(KeyguardWeatherModeView weatherView){
		this.weatherView=weatherView;
	}

    @Override
    public final void onClick(View v) {
  	  // Any exception, such as no activity for the action, is ignored, and the event is then not
  	  // logged.
  	  try{
	          Intent intent = new Intent(WeatherWidgetUtils.getWeatherAppAction(weatherView.context));
	          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	          LockerActivity.getInstance().startActivity(intent);
	          MobclickAgent.onEvent(KeyguardWeatherModeView.context, "click_lockscreen_time");
  	      }catch (Exception e){
     		 
  	      }
    }
}
