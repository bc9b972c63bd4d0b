/*
 * Turns a horizontal fling during a remove gesture into a removal. A fling faster than flingSpeed
 * ends the drag with that velocity, unless the item already sits more than a fifth of the list
 * width in the opposite direction.
 */
package com.kk.locker.notifier.dragsort;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DragSortFlingListener extends
		GestureDetector.SimpleOnGestureListener {

	final DragSortController controller;

	DragSortFlingListener(DragSortController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onFling(MotionEvent start, MotionEvent end,
			float vX, float vY) {

		if (controller.removeEnabled && controller.removing) {
			int w = controller.listView.getWidth();
			// For example, a width of 500 gives 100. A rightward fling then removes the item only
			// when positionX is above -100.
			int minPos = w / 5;
			if (vX > controller.flingSpeed) {
				if (controller.positionX > -minPos) {
					controller.listView.stopDragWithVelocity(true, vX);
				}
			} else if (vX < -controller.flingSpeed) {
				if (controller.positionX < minPos) {
					controller.listView.stopDragWithVelocity(true, vX);
					
				}
			}
			// The removing flag is cleared after any fling seen while removing. Returning false
			// leaves the event unconsumed.
			controller.setRemoving(false);
		}

		return false;
	}

}
