/*
 * Refreshes the weather view's lock info through updateLockInfo whenever the update monitor
 * reports a time change.
 */
package com.kk.locker.theme;

import com.kk.locker.KeyguardUpdateMonitorCallback;

final class WeatherRefreshCallback extends KeyguardUpdateMonitorCallback{
	  final KeyguardWeatherModeView weatherView;

	  WeatherRefreshCallback(KeyguardWeatherModeView weatherView){
	    	this.weatherView=weatherView;
	  }

	  @Override
	  public final void onTimeChanged() {
		   weatherView.updateLockInfo();
	  }
	}
