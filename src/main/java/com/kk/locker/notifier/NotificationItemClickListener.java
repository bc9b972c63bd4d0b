/*
 * Opens the app behind a tapped notification. It builds a launch intent for the entry's package
 * and stores it on the list view. The intent is then either handed to the keyguard to start after
 * unlocking, or UnlockAndLaunchTask reads it back and starts it at once.
 */
package com.kk.locker.notifier;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardSelectorView;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.theme.KeyguardAndroidLModeView;

final class NotificationItemClickListener implements AdapterView.OnItemClickListener {

	final NotificationListView listView;

	NotificationItemClickListener(NotificationListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		// Any failure is caught and only logged. This covers a package with no launch intent,
		// where getLaunchIntentForPackage returns null and addCategory throws, and also a position
		// outside the list.
		try {
			// The intent is kept on the list view rather than in a local variable, because
			// UnlockAndLaunchTask reads it from there.
			listView.intent = listView.context.getPackageManager()
					.getLaunchIntentForPackage(
							((NotificationData) NotificationListView.notifications.get(position)).packageName)
					.addCategory(Intent.CATEGORY_DEFAULT);
			listView.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// With a nonzero passwordViewType, the intent is stored as pending and unlock is
			// requested the way the active mode expects. Otherwise it unlocks and launches
			// directly.
			if (LockerActivity.passwordViewType != 0) {
				if (KeyguardHostView.hostCallback != null)
					KeyguardHostView.hostCallback.setLaunchPending(true);
				KeyguardSelectorView.setPendingIntent(listView.intent);
				// mode picks the unlock path. The two L-style modes broadcast the security filter
				// action, ios broadcasts its own unlock action, and any other mode calls
				// KeyguardHostView.unlock directly.
				if (listView.mode.equals("android_l")
						|| listView.mode.equals("l_weather"))
					listView.getContext().sendBroadcast(
							new Intent(
									KeyguardAndroidLModeView.securityFilterAction));
				else if (listView.mode.equals("ios"))
					listView.context.sendBroadcast(new Intent(
							"action_intent_unlock_ios"));
				else
					KeyguardHostView.unlock();
			} else
				new UnlockAndLaunchTask(this).run();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
