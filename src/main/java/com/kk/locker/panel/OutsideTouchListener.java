/*
 * Closes the open panel on a press that reaches the overlay itself rather than the switch panel.
 * Other touches, and any touch while the panel is closed, go unconsumed.
 */
package com.kk.locker.panel;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {
	final PanelGestureView owner;

	OutsideTouchListener(PanelGestureView owner) {
		super();
		this.owner = owner;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		boolean ret = false;
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && (owner.opened)) {
			owner.closePanel();
			ret = true;
		}
		return ret;
	}
}
