/*
 * Frame layout hosting the tip's views that calls hide on its controller when a back key event
 * reaches it.
 */
package com.kk.locker.util;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

final class TipBackKeyLayout extends FrameLayout {

	final AppInfoTipController controller;
	
	TipBackKeyLayout( AppInfoTipController controller,  Context context) {
		super(context);
		this.controller = controller;
	}
	
	@Override
	public final boolean dispatchKeyEvent(final KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        		controller.hide();
        }
        // Returns false for every key, back included, so the event is reported as unhandled; hide
        // runs for both the press and the release.
        return false;
    }
}
