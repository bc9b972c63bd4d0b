/*
 * Periodic task: finds the animated ImageView by id until it exists, applies the view's mask to
 * it, and posts view.tickRunnable 5 ms later.
 */
package com.kk.locker.theme.custom;

import android.widget.ImageView;

final class ImageRefreshTask implements Runnable {
	final KeyguardCustomView view;
	
	ImageRefreshTask(KeyguardCustomView view) {
		super();
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.animatedView == null) {
			view.animatedView = (ImageView) view.rootView.findViewById(view.animatedViewId);
		}
		if (view.animatedView != null) {
			view.applyMask(view.animatedView);
		}
		view.handler.postDelayed(view.tickRunnable, 5);
	}
}
