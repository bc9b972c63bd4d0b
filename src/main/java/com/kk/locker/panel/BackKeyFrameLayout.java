/*
 * Serves as the panel window's root and turns a Back key press into closing the panel while it is
 * open. Any other key, and Back while the panel is closed, dispatches normally.
 */
package com.kk.locker.panel;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

final class BackKeyFrameLayout extends FrameLayout {
	final PanelGestureView owner;

	BackKeyFrameLayout(PanelGestureView owner,
			Context context) {
		super(context);
		this.owner = owner;
	}

	public final boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean ret = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (owner.opened)) {
			owner.closePanel();
			ret = true;
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}
}
