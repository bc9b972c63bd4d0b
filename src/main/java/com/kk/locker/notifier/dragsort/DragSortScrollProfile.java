package com.kk.locker.notifier.dragsort;

final class DragSortScrollProfile implements DragSortListView$DragScrollProfile {
	final DragSortListView listView;

	DragSortScrollProfile(DragSortListView parent1) {
		listView = parent1;
	}

	@Override
	public final float getSpeed(float f) {
		float scrollSpeedFactor = f * listView.maxScrollSpeed;
		return scrollSpeedFactor;
	}
}
