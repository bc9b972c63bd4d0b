package com.kk.locker.notifier.dragsort;

/**
 * Told which row (adapter position) a fling took off the list.
 */
public interface DragSortListView$RemoveListener {
	void remove(int position);
}
