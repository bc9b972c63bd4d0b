/*
 * Posted by the handle touch listener three seconds after a reveal. It does nothing if the handle
 * is already hidden, and clearing handleActive means the next drag only reveals the handle again.
 */
package com.kk.locker.panel;

import android.animation.ObjectAnimator;
import android.view.View;

//collapse the handle image and mark it hidden
final class HandleHideTask implements Runnable {
	final PanelGestureView owner;

	HandleHideTask(PanelGestureView owner) {
		this.owner = owner;
	}

	public final void run() {
		if (!owner.handleHidden) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(
					owner.handleImage, View.SCALE_Y, new float[] { 1.0F, 0.0F });
			animator.setInterpolator(owner.interpolator);
			animator.setDuration(200L).start();
			owner.handleHidden = true;
			owner.handleActive = false;
		}

	}
}
