package com.kk.locker.notifier.dragsort;

/**
 * Told when a dragged row is dropped back into the list.
 */
public interface DragSortListView$DropListener {
	void onDrop();
}
