/*
 * Handles swipe-to-delete in the notification list. It removes the entry at the swiped position
 * from the shared static adapter, refreshes the list, and records an analytics event through
 * MobclickAgent.
 */
package com.kk.locker.notifier;

import com.kk.locker.notifier.dragsort.DragSortListView$RemoveListener;
import com.umeng.analytics.MobclickAgent;

final class NotificationRemoveListener implements DragSortListView$RemoveListener {
	final NotificationListView listView;

	NotificationRemoveListener(NotificationListView listView) {
		this.listView = listView;
	}

	@Override
	public final void remove(int position) {
		NotificationListView.adapter.remove((NotificationData) NotificationListView.adapter
				.getItem(position));
		NotificationListView.adapter.notifyDataSetChanged();
		MobclickAgent.onEvent(listView.context, "notify_swipe_to_delete");
	}
}
