/*
 * When run, sets the weather view's header text to GONE, so it is hidden and takes no layout
 * space.
 */
package com.kk.locker.theme;

import android.view.View;

final class HideWeatherHeaderRunnable implements Runnable{
	final KeyguardWeatherModeView weatherView;

	HideWeatherHeaderRunnable(KeyguardWeatherModeView weatherView){
		this.weatherView=weatherView;
	}
    @Override
    public final void run() {
    	weatherView.headerText.setVisibility(View.GONE);
    }
}
