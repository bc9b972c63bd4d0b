/*
 * Consumes every touch, so touches on the switch panel stop there and never reach the overlay's
 * close-on-touch listener.
 */
package com.kk.locker.panel;

import android.view.MotionEvent;
import android.view.View;

final class BlockingTouchListener implements View.OnTouchListener {
	final PanelGestureView owner;

	BlockingTouchListener(PanelGestureView owner) {
		super();
		this.owner = owner;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
