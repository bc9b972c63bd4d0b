/*
 * Touch listener that hides the tip on a down, up, move, cancel or outside touch.
 */
package com.kk.locker.util;

import android.view.MotionEvent;
import android.view.View;

final class TipTouchListener implements View.OnTouchListener {
	final AppInfoTipController controller;
	
	TipTouchListener( AppInfoTipController controller) {
		this.controller = controller;
	}
	@Override
	public final  boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			controller.hide();
		}
		// Returning true consumes every event, so touches never reach the tip's child views.
		return true;
	}
}
