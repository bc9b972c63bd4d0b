/*
 * Drop callback for the notification drag-sort list. onDrop has an empty body, so a drop changes
 * no data here.
 */
package com.kk.locker.notifier;

import com.kk.locker.notifier.dragsort.DragSortListView$DropListener;

final class NotificationDropListener implements DragSortListView$DropListener {
	final NotificationListView listView;

	NotificationDropListener(NotificationListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onDrop() {
	}
}
