/*
 * Hosts the drag-sortable notification list and publishes its adapter and backing list in static
 * fields, where NotificationListener adds new rows at the top. The constructor builds both and so
 * replaces any list held by an earlier instance. onFinishInflate then attaches them, together with
 * the drop, remove, scroll and click handlers, to the inner DragSortListView. On detach the
 * adapter is cleared and set to null, which stops the listener from adding rows until a new view
 * is built.
 */
package com.kk.locker.notifier;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.kk.locker.R;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.notifier.dragsort.DragSortListView;
import com.kk.locker.notifier.dragsort.DragSortListView$DragScrollProfile;
import com.kk.locker.notifier.dragsort.DragSortListView$DropListener;
import com.kk.locker.notifier.dragsort.DragSortListView$RemoveListener;

import java.util.ArrayList;
import java.util.List;

public class NotificationListView extends FrameLayout {
	public static NotificationAdapter	adapter;
	public static List					notifications;

	String								mode		= LockerActivity.theme;

	/**
	 * -1 is the default when no text color preference is stored.
	 */
	int									textColor	= -1;

	Intent								intent		= new Intent();

	Context								context;

	private DragSortListView$DropListener	dropListener;
	private DragSortListView$RemoveListener	removeListener;

	private DragSortListView$DragScrollProfile	scrollProfile;

	public NotificationListView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		dropListener = new NotificationDropListener(this);
		removeListener = new NotificationRemoveListener(this);
		scrollProfile = new NotificationScrollProfile(this);

		notifications = new ArrayList();
		textColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("pre_textcolor", -1);

		adapter = new NotificationAdapter(this, context, R.layout.notification_list_item, notifications);

		if (mode.equals("normal")) {
			// In normal mode the view hides itself when the header height resource exceeds 400
			// pixels.
			if (context.getResources().getDimensionPixelOffset(R.dimen.ro_keyguard_pad_header_height) > 400) setVisibility(View.GONE);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Children exist only after inflation, so the list is looked up and wired here rather than
		// in the constructor.
		DragSortListView list = (DragSortListView) findViewById(R.id.mediaSorter);

		list.setDropListener(dropListener);
		list.setRemoveListener(removeListener);
		list.setDragScrollProfile(scrollProfile);

		list.setAdapter(adapter);
		list.setOnItemClickListener(new NotificationItemClickListener(this));

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (adapter != null) {
			adapter.clear();
			adapter = null;
		}
	}
}
