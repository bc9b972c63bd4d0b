package com.kk.locker;

import android.content.Intent;

/**
 * Holds the one intent chosen on the lock screen (camera, dialer, a shortcut, a notification, an
 * event) while the security check runs; the check starts it once it is passed. Every setter only
 * stores: the caller does its own unlock step next.
 */
public class KeyguardSelectorView {
	private static Intent pendingIntent;

	public static Intent getPendingIntent() {
		return pendingIntent;
	}

	public static Intent getDefaultIntent() {
		return getPendingIntent();
	}

	public static Intent getLaunchIntent() {
		return getPendingIntent();
	}

	public static void setPendingIntent(Intent intent) {
		pendingIntent = intent;
	}

	public static void launchIntent(Intent intent) {
		setPendingIntent(intent);
	}

	public static void startIntent(Intent intent) {
		setPendingIntent(intent);
	}

	public static void unlockAndLaunch(Intent intent) {
		setPendingIntent(intent);
	}

	public static void launchActivity(Intent intent) {
		setPendingIntent(intent);
	}
}
