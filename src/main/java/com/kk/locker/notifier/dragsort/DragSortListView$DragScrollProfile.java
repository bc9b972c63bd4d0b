package com.kk.locker.notifier.dragsort;

/**
 * Scroll speed for a drag near an edge of the list, from how far into the edge region it is.
 */
public interface DragSortListView$DragScrollProfile {
	float getSpeed(float f);
}
