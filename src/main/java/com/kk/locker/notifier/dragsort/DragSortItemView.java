package com.kk.locker.notifier.dragsort;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one row of the wrapped adapter, so the list can hide the row that is being dragged.
 */
public class DragSortItemView extends ViewGroup {

	public DragSortItemView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		View child = getChildAt(0);
		if (child != null) {
			measureChild(child, widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = child.getMeasuredHeight();
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child = getChildAt(0);
		if (child != null) {
			child.layout(0, 0, getMeasuredWidth(), child.getMeasuredHeight());
		}
	}
}
