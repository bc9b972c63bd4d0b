/*
 * Builds the image shown while an item is dragged. It snapshots the visible row into a bitmap and
 * shows it in a reused ImageView with the chosen background. The bitmap is freed when the float
 * view is destroyed.
 */
package com.kk.locker.notifier.dragsort;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

public class SimpleFloatViewManager implements DragSortListView$FloatViewManager {

	@Override
	public final View onCreateFloatView(int position) {
		// Converts an adapter position to a child index. For example, position 7 with one header
		// and first visible position 5 gives child 3. A row that is off screen gives null.
		View itemView = listView.getChildAt(position
				+ listView.getHeaderViewsCount()
				- listView.getFirstVisiblePosition());

		if (itemView == null) {
			return null;
		}

		// Clearing the pressed state keeps the press highlight out of the snapshot.
		itemView.setPressed(false);

		// Copy the drawing cache into a bitmap
		itemView.setDrawingCacheEnabled(true);
		// Copying the cache keeps the bitmap valid after the drawing cache is disabled on the next
		// line.
		dragBitmap = Bitmap.createBitmap(itemView.getDrawingCache());
		itemView.setDrawingCacheEnabled(false);

		if (floatView == null) {
			floatView = new ImageView(listView.getContext());
		}
		floatView.setBackgroundColor(backgroundColor);
		floatView.setPadding(0, 0, 0, 0);
		floatView.setImageBitmap(dragBitmap);
		floatView.setLayoutParams(new ViewGroup.LayoutParams(
				itemView.getWidth(), itemView.getHeight()));

		return floatView;
	}

	@Override
	public void onDragFloatView(final Point touch) {

		// do nothing
	}

	@Override
	public final void onDestroyFloatView(View view) {
		// release the float view's bitmap
		((ImageView) view).setImageDrawable(null);
		// Must follow a successful onCreateFloatView, since dragBitmap is null before that and
		// after this call.
		dragBitmap.recycle();
		dragBitmap = null;
	}

	private ImageView floatView;
	private Bitmap dragBitmap;
	private ListView listView;
	private int backgroundColor = Color.BLACK;

	public SimpleFloatViewManager(ListView lv) {
		this.listView = lv;
	}

	public final void clearBackgroundColor(int color) {

		backgroundColor = 0;
	}
}
