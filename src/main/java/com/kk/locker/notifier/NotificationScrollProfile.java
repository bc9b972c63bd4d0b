/*
 * Drag auto-scroll speed. Above 0.8 it returns the adapter's item count divided by 0.001, so 5
 * items give 5000. Otherwise it returns 10 times f, so 0.5 gives 5.
 */
package com.kk.locker.notifier;

import com.kk.locker.notifier.dragsort.DragSortListView$DragScrollProfile;

final class NotificationScrollProfile implements DragSortListView$DragScrollProfile {
	final NotificationListView listView;

	NotificationScrollProfile(NotificationListView listView) {
		this.listView = listView;
	}

	@Override
	public final float getSpeed(float f) {
		return f > 0.8F ? (float) NotificationListView.adapter.getCount()
				/ 0.001F : 10F * f;
	}
}
