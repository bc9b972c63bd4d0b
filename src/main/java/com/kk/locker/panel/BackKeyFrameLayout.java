package com.kk.locker.panel;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

final class BackKeyFrameLayout extends FrameLayout {
	final PanelGestureView owner;

	BackKeyFrameLayout(PanelGestureView paramSwitchGestureView,
			Context paramContext) {
		super(paramContext);
		owner = paramSwitchGestureView;
	}

	public final boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {
		int keyCode = paramKeyEvent.getKeyCode();
		boolean ret = false;
		// Key code 4 is back. The down event closes the panel. Since opened is then false, the
		// matching up event goes to normal dispatch.
		if ((keyCode == 4) && (owner.opened)) {
			owner.closePanel();
			ret = true;
		} else {
			ret = super.dispatchKeyEvent(paramKeyEvent);
		}
		return ret;
	}
}
