package com.kk.locker;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kk.locker.config.LockPatternUtils;
import com.kk.locker.config.LockerActivity;

import java.util.ArrayList;

/**
 * The normal theme's pager. Its pages are the lock-screen widgets stored in key_widget_id (through
 * LockerActivity.appWidgetHost, which listens while the pager is shown), where the entry -2 is
 * the page that adds a widget, then the views the pager holds in its layout (the clock and weather
 * page, shown first, whose unlock icon button_unlock unlocks).
 */
public class KeyguardWidgetPager extends ViewPager implements View.OnClickListener {
	public static boolean weatherModeInflated;
	final ArrayList<View> pages = new ArrayList<View>();

	public KeyguardWidgetPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ArrayList<View> ownPages = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			ownPages.add(getChildAt(i));
			View unlock = getChildAt(i).findViewById(R.id.button_unlock);
			if (unlock != null) {
				unlock.setOnClickListener(this);
			}
		}
		removeAllViews();
		Context context = getContext();
		for (int id : new LockPatternUtils(context).getWidgetIds()) {
			if (id == -2) {
				TextView addPage = new TextView(context);
				addPage.setText(R.string.kg_add_widget);
				addPage.setTextColor(0xFFFFFFFF);
				addPage.setTextSize(22);
				addPage.setGravity(Gravity.CENTER);
				addPage.setOnClickListener(this);
				pages.add(addPage);
			} else if (id > 0 && LockerActivity.appWidgetHost != null) {
				AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(id);
				if (info != null) {
					AppWidgetHostView widget = LockerActivity.appWidgetHost.createView(context, id, info);
					widget.setAppWidget(id, info);
					pages.add(widget);
				}
			}
		}
		int firstOwnPage = pages.size();
		pages.addAll(ownPages);
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		if (firstOwnPage < pages.size()) {
			setCurrentItem(firstOwnPage);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (LockerActivity.appWidgetHost != null) {
			LockerActivity.appWidgetHost.startListening();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (LockerActivity.appWidgetHost != null) {
			LockerActivity.appWidgetHost.stopListening();
		}
	}

	/**
	 * The unlock icon asks for the unlock. The add page: the widget picker starts for a new id;
	 * LockerActivity.onActivityResult (request 1, then 2) stores it and rebuilds the pager.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_unlock) {
			KeyguardHostView.unlock();
			return;
		}
		LockerActivity activity = LockerActivity.getInstance();
		if (activity == null || LockerActivity.appWidgetHost == null) {
			return;
		}
		Intent pick = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		pick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, LockerActivity.appWidgetHost.allocateAppWidgetId());
		activity.startActivityForResult(pick, 1);
	}
}
