/*
 * Fills list rows for notifications. The row count and row data come from the static
 * NotificationListView.notifications list, while the ArrayAdapter base keeps the objects list
 * given to the constructor. Each row is inflated from a fixed layout or reused. It takes the
 * parent list view's text color when one is set, and shows the entry's title, text and an icon
 * decoded from a file.
 */
package com.kk.locker.notifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

final class NotificationAdapter extends ArrayAdapter {

	private int itemLayoutId;
	private List items;
	private NotificationData currentData;
	Bitmap cachedBitmap;
	final NotificationListView listView;
	public NotificationAdapter(NotificationListView parent, Context context, int textViewResourceId,
			List objects) {
		super(context, 2130903107, objects);
		cachedBitmap = null;
		itemLayoutId = 2130903107;
		items = NotificationListView.notifications;
		listView=parent;
	}

	/**
	 * A null list counts as empty, so the list shows no rows.
	 */
	public final int getCount() {
		int count;
		if (items != null)
			count = items.size();
		else
			count = 0;
		return count;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// convertView is a recycled row handed back by the list. Reusing it avoids a new
		// inflation, and inflating with attachToRoot false leaves attaching the row to the list.
		if (convertView == null)
			view = ((LayoutInflater) listView.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					itemLayoutId, parent, false);
		else
			view = convertView;
		if (items != null) {
			TextView nameView = (TextView) view.findViewById(2131755235);
			TextView descView = (TextView) view.findViewById(2131755237);
			// A textColor of -1 leaves the layout's own colors untouched.
			if (listView.textColor != -1) {
				nameView.setTextColor(listView.textColor);
				descView.setTextColor(listView.textColor);
			}
			ImageView notificationIcon = (ImageView) view
					.findViewById(2131755236);

			// An out-of-range position is only logged. currentData then keeps whatever entry it
			// held from the previous call.
			try {
				currentData = (NotificationData) items.get(position);
			} catch (ArrayIndexOutOfBoundsException e) {
				Log.e("lhj", (new StringBuilder())
						.append("NotificationList.get(position)").append(e)
						.toString());
				e.printStackTrace();
			} catch (IndexOutOfBoundsException e) {
				Log.e("lhj", (new StringBuilder())
						.append("NotificationList.get(position)").append(e)
						.toString());

				e.printStackTrace();
			}
			// Each field is applied only when non-null. Otherwise the view keeps what it already
			// shows.
			if (currentData != null) {
				if (currentData.text != null)
					descView.setText(currentData.text);
				if (currentData.title != null)
					nameView.setText(currentData.title);
				if (currentData.iconPath != null) {
					// The icon is decoded from its file path on every bind. A file that cannot be
					// decoded yields null, and the image is left as it is. The field is then
					// cleared, so the adapter holds no bitmap between rows.
					cachedBitmap = BitmapFactory
							.decodeFile(currentData.iconPath);
					if (cachedBitmap != null)
						notificationIcon.setImageBitmap(cachedBitmap);
					cachedBitmap = null;
				}
			}
		}
		return view;
	}
}
