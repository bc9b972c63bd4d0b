/*
 * Handles notification accessibility events while the lockscreen theme is set and notifications
 * are enabled. For each event it caches the app's icon as a PNG in the files directory, records
 * its path under "iconExt" plus the package name, and may briefly wake the screen. It gathers a
 * title and text from the notification's extras on Lollipop and later, and otherwise from its
 * RemoteViews. It then swaps any row for the same package in NotificationListView's shared list
 * for a new top row carrying a running count, and tells the keyguard views to refresh unless
 * suppressUpdates is set. onCreate fills the static titleOptions that Commons.buildTitle depends
 * on.
 */
package com.kk.locker.notifier;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.R;
import com.kk.locker.config.LockerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationListener extends AccessibilityService {

	private boolean					turnScreenOn;
	/**
	 * When true, rows are still added, but the keyguard handler and the normal mode view are not
	 * told.
	 */
	public static boolean			suppressUpdates;

	private List					notifications;

	private ArrayList				pendingTexts;
	private PowerManager			powerManager;

	private SharedPreferences		prefs;

	private SharedPreferences.Editor	prefsEditor;

	private String					iconPath;

	private NotificationData		current;

	public static String[]			titleOptions;

	private Context					context;

	/**
	 * count, contentText, title and text are reset before each event's texts are read, so nothing
	 * carries over between events.
	 */
	private int						count			= 1;
	private String					contentText		= null;
	private String					title			= null;
	private String					text			= null;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		titleOptions = getResources().getStringArray(R.array.notification_ext_title_preferences);
	}

	@SuppressLint("Wakelock")
	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		// Any other event type, or a lockscreen that is not set up or has notifications turned
		// off, is ignored.
		if (event.getEventType() != AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED || LockerActivity.theme == null || !LockerActivity.notificationEnabled) return;
		String pkg = event.getPackageName().toString();
		RemoteViews views;
		try {
			// A null or non-Notification parcelable throws here, and the event is dropped after
			// logging.
			views = ((Notification) event.getParcelableData()).contentView;
		} catch (Exception e) {
			Log.e("NotifierLog", "DashNotifierAccessibilty--Null event");
			return;
		}
		turnScreenOn = prefs.getBoolean("turn_screen_on", false);
		// The icon resource id is part of the name, so package a.b with icon 17 is cached as
		// a.b17.png, and a different icon gets its own file.
		String filename = getFilesDir() + "/" + pkg + Integer.toString(((Notification) event.getParcelableData()).icon) + ".png";
		File f = new File(filename);
		boolean saved = false;
		if (!f.exists()) {
			try {
				Drawable d = getPackageManager().getDrawable(event.getPackageName().toString(), ((Notification) event.getParcelableData()).icon, null);
				// Any failure reading or saving the icon is swallowed and leaves saved false.
				saved = Commons.saveBitmap(Commons.drawableToBitmap(d), filename);
			} catch (Exception e) {
			}
			if (saved) {
				prefsEditor.putString("iconExt" + pkg, filename);
				prefsEditor.commit();
			}
		}

		// The path is recorded only for an icon file that is there, saved now or before.
		if (f.exists()) {
			prefsEditor.putString("iconExt" + pkg, filename);
			prefsEditor.commit();
		}

		if (!powerManager.isScreenOn() && turnScreenOn) {
			// Acquire a wake lock to trigger the screen on
			PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "KK Notifier");
			// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; releasing it
			// straight away leaves the screen to time out as usual.
			wl.acquire();
			wl.release();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			pendingTexts = new ArrayList<String>();
			Bundle extras = ((Notification) event.getParcelableData()).extras;
			CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
			CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
			// When the extras have no title but there is ticker text, the ticker text alone is
			// used; otherwise title and text are added in that order, each only if present.
			if (title == null && ((Notification) event.getParcelableData()).tickerText != null) {
				pendingTexts.add(((Notification) event.getParcelableData()).tickerText.toString());
			} else {
				if (title != null) pendingTexts.add(title.toString());
				if (text != null) pendingTexts.add(text.toString());
			}
		} else {
			pendingTexts = Commons.extractRemoteTexts((Notification) event.getParcelableData());
		}

		if (pendingTexts.size() == 1) // Only one text found
		{
			// Let's see if we can get the app name from the package manager
			try {
				ApplicationInfo app = getPackageManager().getApplicationInfo(event.getPackageName().toString(), 0);
				String appName = getPackageManager().getApplicationLabel(app).toString();
				// Putting the app name first turns the lone text into the body: ["New message"]
				// becomes [app name, "New message"].
				pendingTexts.add(0, appName);
			} catch (final PackageManager.NameNotFoundException e) {
				Log.e("NotificationListener", "Error retrieving package name");
			}
		}

		title = null;
		text = null;
		contentText = null;
		count = 1;
		if (pendingTexts.size() != 0) {
			title = (String) pendingTexts.get(0);
			// A single text is left alone when the app name is not found: it is the title.
			if (pendingTexts.size() >= 2) text = (String) pendingTexts.get(1);
		}
		if (pendingTexts.size() >= 2) {
			if (prefs.getBoolean("notification_content_on", false)) {
				// With the content setting on, formats whose value contains "2" or "3" show just
				// the text, and others show "title : text", such as "Alice : Hi". With the setting
				// off the row shows the title only, and a single text leaves contentText null.
				if (prefs.getString("notification_ext_title_preference", "app_count").contains("2") || prefs.getString("notification_ext_title_preference", "app_count").contains("3"))
					contentText = text;
				else
					contentText = title + " : " + text;
			} else
				contentText = title;
		}

		if (title != null) {
			notifications = NotificationListView.notifications;
			if (notifications != null && NotificationListView.adapter != null) {
				Iterator iter = notifications.iterator();
				while (iter.hasNext()) {
					NotificationData data = (NotificationData) iter.next();
					// Only the first row for this package is taken, and its count is carried
					// forward plus one.
					if (data.packageName != null && data.packageName.equals(pkg)) {
						count = data.count + 1;
						data.count = count;
						notifications.remove(data);
						NotificationListView.notifications = notifications;
						// Leaving the loop right after removing from the list keeps the iterator
						// from advancing over a changed list.
						break;
					}
				}
				iconPath = prefs.getString("iconExt" + pkg, null);

				current = new NotificationData();
				// buildTitle may swap the title for the app label and the count, depending on the
				// user's chosen format.
				current.title = Commons.buildTitle(context, count, pkg, title);
				current.text = contentText;

				current.iconPath = iconPath;

				current.packageName = pkg;
				current.count = count;

				// The new row goes to index 0, so this package's row moves to the top with its
				// updated count.
				NotificationListView.notifications.add(0, current);
				NotificationListView.adapter.notifyDataSetChanged();
			}

			// Let the lockscreen react unless updates are suppressed
			if (!suppressUpdates) {
				if (KeyguardHostView.notificationHandler != null) KeyguardHostView.notificationHandler.onNotificationPosted(KeyguardHostView.notificationTarget);
				// LockerActivity.theme is non-null here because the method returns at its start
				// when it is null.
				if (LockerActivity.theme.equals("normal")) {
					if (KeyguardHostView.normalModeView != null) {
						KeyguardHostView.normalModeView.refresh(false);
					}
				}
			}
		}
	}

	/**
	 * Empty: the service keeps no ongoing work to stop.
	 */
	@Override
	public void onInterrupt() {
	}

}
