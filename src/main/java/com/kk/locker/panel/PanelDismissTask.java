/*
 * Finishes a panel close after the 200 ms fade-out. Unless the panel was reopened in the meantime,
 * it commits the closed flag to shared preferences and removes the overlay and backdrop windows,
 * logging any failure.
 */
package com.kk.locker.panel;

import android.preference.PreferenceManager;
import android.util.Log;

final class PanelDismissTask implements Runnable {
	final PanelGestureView owner;

	PanelDismissTask(PanelGestureView owner) {
		this.owner = owner;
	}

	public final void run() {
		// Reopened during the fade: the windows belong to the open panel again.
		if (owner.opened) {
			return;
		}
		try {
			PreferenceManager.getDefaultSharedPreferences(owner.context).edit().putBoolean("opne_the_switch_panel", false).commit();
			owner.windowManager.removeView(owner.overlay);
			owner.windowManager.removeView(owner.backdrop);
		} catch (Exception e) {

			Log.e("lhj", "Exception:" + e);
		}

	}
}
