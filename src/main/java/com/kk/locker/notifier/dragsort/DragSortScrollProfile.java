/*
 * Default drag scroll speed: f scaled linearly by the list's maxScrollSpeed, so 0.5 gives half the
 * maximum.
 */
package com.kk.locker.notifier.dragsort;

final class DragSortScrollProfile implements DragSortListView$DragScrollProfile {
	final DragSortListView listView;

	DragSortScrollProfile(DragSortListView listView) {
		this.listView = listView;
	}

	@Override
	public final float getSpeed(float f) {
		return f * listView.maxScrollSpeed;
	}
}
