/*
 * Abstract cursor adapter base for drag-sort lists. It is constructed with no context and no
 * cursor.
 */
package com.kk.locker.notifier.dragsort;

import android.widget.CursorAdapter;

public abstract class DragSortCursorAdapter extends CursorAdapter implements
		DragSortListView$DragSortListener {

	protected DragSortCursorAdapter() {
		super(null, null);
	}
}
