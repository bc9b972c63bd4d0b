/*
 * Wraps another ListAdapter so that every row it returns is a DragSortItemView holding the wrapped
 * row. Count, item, id and view-type queries go straight to the wrapped adapter. Change notices
 * from the wrapped adapter are relayed through WrapperDataObserver. Each returned row is passed to
 * the list view's updateItemView with its header-adjusted position before it is handed out.
 */
package com.kk.locker.notifier.dragsort;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ListAdapter;

final class DragSortWrapperAdapter extends BaseAdapter {

	private ListAdapter wrappedAdapter;
	final DragSortListView listView;

	public DragSortWrapperAdapter(DragSortListView dslv, ListAdapter adapter) {
		listView = dslv;
		wrappedAdapter = adapter;
		// Registering here lets the wrapper's own observers hear about every change in the wrapped
		// adapter.
		wrappedAdapter.registerDataSetObserver(new WrapperDataObserver(this));
	}

	@Override
	public long getItemId(int position) {
		return wrappedAdapter.getItemId(position);
	}

	@Override
	public Object getItem(int position) {
		return wrappedAdapter.getItem(position);
	}

	@Override
	public int getCount() {
		return wrappedAdapter.getCount();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrappedAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return wrappedAdapter.isEnabled(position);
	}

	@Override
	public int getItemViewType(int position) {
		return wrappedAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrappedAdapter.getViewTypeCount();
	}

	@Override
	public boolean hasStableIds() {
		return wrappedAdapter.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		return wrappedAdapter.isEmpty();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DragSortItemView itemView;
		if (convertView != null) {
			// Recycled rows come from this adapter's own output, so the cast holds. The wrapped
			// child is offered back to the wrapped adapter for reuse.
			itemView = (DragSortItemView) convertView;
			View oldChild = itemView.getChildAt(0);
			View v = wrappedAdapter.getView(position, oldChild, listView);
			// When the wrapped adapter returns a different view, that view replaces the old child
			// at index 0.
			if (v != oldChild) {
				// replace the wrapped child with the new one
				if (oldChild != null) {
					itemView.removeViewAt(0);
				}
				itemView.addView(v);
			}
		} else {
			View child = wrappedAdapter.getView(position, null, listView);

			// Checkable children are wrapped in DragSortItemViewCheckable, and all other children
			// in the plain DragSortItemView.
			if (child instanceof Checkable) {
				itemView = new DragSortItemViewCheckable(listView.getContext());
			} else {
				itemView = new DragSortItemView(listView.getContext());
			}

			// Rows take the full list width and their content height, using AbsListView layout
			// params as list rows require.
			itemView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			itemView.addView(child);

		}
		// List positions include header views, so the header count is added. For example, item 0
		// with one header is list position 1.
		listView.updateItemView(listView.getHeaderViewsCount()
				+ position, itemView, true);
		return itemView;
	}
}
