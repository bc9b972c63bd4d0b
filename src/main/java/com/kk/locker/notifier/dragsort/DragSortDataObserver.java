/*
 * Watches the list's data and cancels an ongoing drag when the data changes or is invalidated.
 * This happens only while dragState equals 4.
 */
package com.kk.locker.notifier.dragsort;

import android.database.DataSetObserver;

final class DragSortDataObserver extends DataSetObserver {
	final DragSortListView listView;

	DragSortDataObserver(DragSortListView listView) {
		this.listView = listView;
	}

	private void onDataSetChanged() {
		if (listView.dragState == 4)
			listView.cancelDrag();
	}

	@Override
	public final void onChanged() {
		onDataSetChanged();
	}

	@Override
	public final void onInvalidated() {
		onDataSetChanged();
	}
}
