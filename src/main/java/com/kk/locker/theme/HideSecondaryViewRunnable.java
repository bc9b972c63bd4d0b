package com.kk.locker.theme;

import android.view.View;

import com.kk.locker.KeyguardHostView;

/**
 * Hides the host's hint view, and does nothing when it is null.
 */
final class HideSecondaryViewRunnable implements Runnable{
	final KeyguardL_WeatherModeView weatherView;

	HideSecondaryViewRunnable(KeyguardL_WeatherModeView weatherView){
		this.weatherView=weatherView;
	}
	 @Override
     public final void run() {
		  if (KeyguardHostView.hintView!=null)
			  KeyguardHostView.hintView.setVisibility(View.GONE);
     }
}
