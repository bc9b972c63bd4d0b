/*
 * Interprets drags on the bottom handle window. A horizontal travel beyond swipeThreshold pixels
 * from the press point hides the handle on release and sends the action_open_switch_panel
 * broadcast. With auto-hide on, the first move on a hidden handle only reveals it and re-arms the
 * three-second hide timer; that move does not count as a swipe. All state lives in the owner's
 * shared flags handleHidden, handleActive and swipeTriggered, which HandleHideTask also writes.
 */
package com.kk.locker.panel;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class HandleTouchListener implements View.OnTouchListener {
	final PanelGestureView owner;

	HandleTouchListener(PanelGestureView owner) {
		super();
		this.owner = owner;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		boolean countsAsSwipe = true;
		int action = event.getAction();
		float rawX = event.getRawX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			owner.startX[0] = rawX;
			owner.swipeTriggered = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (owner.autoHideHandle) {
				if ((!owner.handleHidden) || (owner.handleActive)) {
					countsAsSwipe = true;
				} else {
					owner.handleImage.setVisibility(View.VISIBLE);
					ObjectAnimator animator = ObjectAnimator.ofFloat(
							owner.handleImage, View.SCALE_Y,
							new float[] { 0.0F, 1.0F });
					animator.setInterpolator(owner.interpolator);
					animator.setDuration(200L).start();
					owner.handler.removeCallbacks(owner.autoHideRunnable);
					owner.handler.postDelayed(owner.autoHideRunnable, 3000L);
					countsAsSwipe = false;
					owner.handleHidden = false;
				}
			} else {
				countsAsSwipe = true;
				owner.handleActive = true;
			}
			
			if (countsAsSwipe && owner.handleActive) {
				// Example: a press at x=400 and a move to x=340 give |400-340| = 60 > 50, the
				// default threshold, so the swipe fires on release.
				if (Math.abs(owner.startX[0] - rawX) > owner.swipeThreshold) {
					owner.swipeTriggered = true;
				}
			} else {
				owner.swipeTriggered = false;
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A revealed handle becomes swipe-capable only after this release, so with auto-hide
			// the revealing drag and the swipe are separate gestures.
			if (!owner.handleHidden) {
				owner.handleActive = true;
			}

			if (owner.swipeTriggered) {
				owner.handleHidden = true;
				owner.handleActive = false;
				owner.handleImage.setVisibility(View.GONE);
				owner.context.sendBroadcast(new Intent(
						"com.kk.locker.action_open_switch_panel"));
			}
			break;
		default:
			break;
		}

		return true;
	}
}
