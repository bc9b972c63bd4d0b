/*
 * A thin front for PanelGestureView. showPanel and hidePanel act only when the open state differs,
 * and hidePanel swallows close failures. release leaves gestureView null, so no method may be
 * called after it.
 */
package com.kk.locker.panel;

import android.content.Context;

public class PanelManager {
	private PanelGestureView gestureView;
	private Context context;

	public PanelManager(Context context) {
		this.context = context;
		gestureView = new PanelGestureView(this.context);
	}

	public final PanelGestureView getGestureView() {
		return this.gestureView;
	}

	public final void hidePanel() {
		if (gestureView.isPanelOpen()) {
			try {
				gestureView.closePanel();
			} catch (Exception e) {
			}
		}
	}

	public final void release() {
		gestureView.release();
		gestureView = null;
	}

	public final void showPanel() {
		{
			if (!gestureView.isPanelOpen()) {
				gestureView.openPanel();
			}
		}
	}
}
