package com.kk.locker.notifier.dragsort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged sideways; a fling takes the row off the list through the
 * RemoveListener. Rows are wrapped in DragSortItemView by DragSortWrapperAdapter.
 */
public class DragSortListView extends ListView {

	/**
	 * 0 while idle, 4 while a row is dragged.
	 */
	int dragState;
	float maxScrollSpeed = 0.5f;

	private DragSortListView$DropListener dropListener;
	private DragSortListView$RemoveListener removeListener;
	private DragSortListView$DragScrollProfile scrollProfile = new DragSortScrollProfile(this);
	private DragSortListView$FloatViewManager floatViewManager;
	private DragSortController controller;

	private View floatView;
	private Point floatLoc = new Point();
	/**
	 * Adapter position of the dragged row.
	 */
	private int srcPos = -1;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		controller = new DragSortController(this);
		floatViewManager = controller;
		setOnTouchListener(controller);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter != null) {
			adapter.registerDataSetObserver(new DragSortDataObserver(this));
			super.setAdapter(new DragSortWrapperAdapter(this, adapter));
		} else {
			super.setAdapter(null);
		}
	}

	public void setDropListener(DragSortListView$DropListener l) {
		dropListener = l;
	}

	public void setRemoveListener(DragSortListView$RemoveListener l) {
		removeListener = l;
	}

	public void setDragScrollProfile(DragSortListView$DragScrollProfile ssp) {
		if (ssp != null)
			scrollProfile = ssp;
	}

	/**
	 * Starts dragging the row at this adapter position; the float view's top left goes to (x, y).
	 */
	boolean startDrag(int position, int x, int y) {
		if (dragState != 0)
			return false;
		floatView = floatViewManager.onCreateFloatView(position);
		if (floatView == null)
			return false;
		ViewGroup.LayoutParams lp = floatView.getLayoutParams();
		floatView.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
		floatView.layout(0, 0, lp.width, lp.height);
		srcPos = position;
		dragState = 4;
		moveFloatView(x, y);
		updateVisibleRows();
		return true;
	}

	void moveFloatView(int x, int y) {
		floatLoc.set(x, y);
		floatViewManager.onDragFloatView(floatLoc);
		invalidate();
	}

	public void cancelDrag() {
		if (dragState == 4)
			endDrag();
	}

	/**
	 * Ends the drag: with remove the row goes to the RemoveListener, otherwise it is dropped back.
	 */
	public boolean stopDragWithVelocity(boolean remove, float velocityX) {
		if (dragState != 4)
			return false;
		int position = srcPos;
		endDrag();
		if (remove) {
			if (removeListener != null)
				removeListener.remove(position);
		} else if (dropListener != null) {
			dropListener.onDrop();
		}
		return true;
	}

	private void endDrag() {
		dragState = 0;
		floatViewManager.onDestroyFloatView(floatView);
		floatView = null;
		srcPos = -1;
		updateVisibleRows();
		invalidate();
	}

	private void updateVisibleRows() {
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof DragSortItemView)
				updateItemView(first + i, child, false);
		}
	}

	/**
	 * Hides the row being dragged (its float view stands in for it) and shows every other row.
	 */
	void updateItemView(int listPos, View itemView, boolean invalidChildHeight) {
		View child = ((ViewGroup) itemView).getChildAt(0);
		if (child != null)
			child.setVisibility(dragState == 4 && listPos == srcPos + getHeaderViewsCount()
					? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatView != null) {
			canvas.save();
			canvas.translate(floatLoc.x, floatLoc.y);
			floatView.draw(canvas);
			canvas.restore();
		}
	}
}
