package com.kk.locker.notifier.dragsort;

import android.graphics.Point;
import android.view.View;

/**
 * Makes the view that follows the finger while a row is dragged.
 */
public interface DragSortListView$FloatViewManager {
	View onCreateFloatView(int position);

	void onDragFloatView(Point position);

	void onDestroyFloatView(View floatView);
}
