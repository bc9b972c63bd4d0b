package com.kk.locker.theme;

import android.view.View;

import com.kk.locker.KeyguardHostView;

/**
 * Hides the host's hint view, and does nothing when it is null.
 */
final class HideWeatherHintRunnable implements Runnable{
	final KeyguardL_WeatherModeView weatherView;

	HideWeatherHintRunnable(KeyguardL_WeatherModeView weatherView){
		this.weatherView=weatherView;
	}
	 @Override
     public final void run() {
		  if (KeyguardHostView.hintView!=null)
			  KeyguardHostView.hintView.setVisibility(View.GONE);
     }
}
