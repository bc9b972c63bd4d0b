/*
 * Forwards Checkable calls to the wrapped row, so a ListView in a choice mode can check it. A
 * missing child, or one that is not Checkable, reads as unchecked, and setChecked and toggle then
 * do nothing.
 */
package com.kk.locker.notifier.dragsort;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

/**
 * A DragSortItemView for checkable rows: the checked state is the child's.
 */
public class DragSortItemViewCheckable extends DragSortItemView implements Checkable {

	public DragSortItemViewCheckable(Context context) {
		super(context);
	}

	@Override
	public boolean isChecked() {
		View child = getChildAt(0);
		return child instanceof Checkable && ((Checkable) child).isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		View child = getChildAt(0);
		if (child instanceof Checkable)
			((Checkable) child).setChecked(checked);
	}

	@Override
	public void toggle() {
		View child = getChildAt(0);
		if (child instanceof Checkable)
			((Checkable) child).toggle();
	}
}
