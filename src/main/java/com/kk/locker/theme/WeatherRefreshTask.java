package com.kk.locker.theme;

import com.kk.locker.weatherwidget.AsyncTaskScan;
import com.kk.locker.weatherwidget.WeatherWidgetUtils;

final class WeatherRefreshTask implements Runnable{
	@Override
	public final void run() {
				
			 // Every run posts the next one, so the task keeps itself alive. The next run is
			 // queued before the scan starts.
			 if(WeatherWidgetUtils.isNetworkAvailable(KeyguardWeatherModeView.context)){
				 KeyguardWeatherModeView.mainHandler.postDelayed(KeyguardWeatherModeView.weatherUpdateTask, 60*60*1000); //schedule next run an hour from now
				 new AsyncTaskScan().execute(new Integer[0]);
			 }
			 else
				 KeyguardWeatherModeView.mainHandler.postDelayed(KeyguardWeatherModeView.weatherUpdateTask, 5*60*1000); //schedule retry after 5 minutes from now
	    }
}
