package com.kk.locker.notifier.dragsort;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

/**
 * Touch handling of a DragSortListView: a sideways move on a row drags it, and a fling
 * (DragSortFlingListener) or a drag past half the width removes it.
 */
public class DragSortController extends SimpleFloatViewManager implements View.OnTouchListener {

	boolean removeEnabled = true;
	boolean removing;
	DragSortListView listView;
	float flingSpeed = 500f;
	/**
	 * Left edge of the float view, relative to the row's place.
	 */
	int positionX;

	private GestureDetector flingDetector;
	private int touchSlop;
	private int downX;
	private int downY;
	private int itemTop;
	private int hitPos = AdapterView.INVALID_POSITION;

	public DragSortController(DragSortListView dslv) {
		super(dslv);
		listView = dslv;
		flingDetector = new GestureDetector(dslv.getContext(), new DragSortFlingListener(this));
		touchSlop = ViewConfiguration.get(dslv.getContext()).getScaledTouchSlop();
	}

	public void setRemoving(boolean removing) {
		this.removing = removing;
	}

	@Override
	public void onDragFloatView(Point position) {
		positionX = position.x;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		boolean wasDragging = listView.dragState == 4;
		flingDetector.onTouchEvent(ev);
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			hitPos = listView.pointToPosition(x, y);
			if (hitPos != AdapterView.INVALID_POSITION)
				itemTop = listView.getChildAt(hitPos - listView.getFirstVisiblePosition()).getTop();
			break;
		case MotionEvent.ACTION_MOVE:
			if (wasDragging) {
				listView.moveFloatView(x - downX, itemTop);
				return true;
			}
			int pos = hitPos - listView.getHeaderViewsCount();
			if (removeEnabled && hitPos != AdapterView.INVALID_POSITION && pos >= 0
					&& pos < listView.getAdapter().getCount()
					&& Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(y - downY)
					&& listView.startDrag(pos, x - downX, itemTop)) {
				setRemoving(true);
				listView.getParent().requestDisallowInterceptTouchEvent(true);
				// The list's own press and click handling stops here.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				listView.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (wasDragging) {
				// A fling has already removed the row; otherwise a drag past half the width does.
				if (listView.dragState == 4)
					listView.stopDragWithVelocity(removing
							&& Math.abs(positionX) > listView.getWidth() / 2, 0);
				setRemoving(false);
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			listView.cancelDrag();
			setRemoving(false);
			return wasDragging;
		}
		return wasDragging;
	}
}
