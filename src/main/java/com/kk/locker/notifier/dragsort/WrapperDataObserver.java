/*
 * Forwards change and invalidation notices from the wrapped adapter to DragSortWrapperAdapter. The
 * list watching the wrapper then refreshes whenever the underlying data changes.
 */
package com.kk.locker.notifier.dragsort;

import android.database.DataSetObserver;

final class WrapperDataObserver extends DataSetObserver {
	final DragSortWrapperAdapter adapter;

	WrapperDataObserver(DragSortWrapperAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onInvalidated() {
		adapter.notifyDataSetInvalidated();
	}
}
