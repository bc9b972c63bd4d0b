/*
 * Keeps one receiver, registered on the application context when the first getInstance call builds
 * the instance. It passes each time, battery, phone-state and screen-off broadcast on to the
 * callbacks in a static list. The latest battery broadcast is kept, so a callback that registers
 * later gets it at once along with a time refresh. Callbacks may be added or removed between or
 * during broadcasts, since dispatch works on a copy of the list.
 */
package com.kk.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

/**
 * Watches the system broadcasts the lock screen shows (time, battery, phone state, screen off) and hands them to the registered callbacks. One instance per process.
 */
public class KeyguardUpdateMonitor {
	private static KeyguardUpdateMonitor instance;
	private static final ArrayList<KeyguardUpdateMonitorCallback> callbacks = new ArrayList<KeyguardUpdateMonitorCallback>();
	private final Context context;
	private BatteryStatus batteryStatus;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleBroadcast(intent);
		}
	};

	public static class BatteryStatus {
		public final int status;
		public final int level;

		public BatteryStatus(int status, int level) {
			this.status = status;
			this.level = level;
		}
	}

	private KeyguardUpdateMonitor(Context context) {
		// The application context keeps the receiver registered for the life of the process rather
		// than that of the caller's activity.
		this.context = context.getApplicationContext();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		this.context.registerReceiver(receiver, filter);
	}

	public static synchronized KeyguardUpdateMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new KeyguardUpdateMonitor(context);
		}
		return instance;
	}

	public void registerCallback(KeyguardUpdateMonitorCallback callback) {
		// A callback already in the list is neither added again nor refreshed.
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
			// A new callback gets the current time and battery at once.
			callback.onTimeChanged();
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so its current value arrives soon
			// after the receiver is registered. A callback added before that gets no battery info
			// until the first delivery.
			if (batteryStatus != null) {
				callback.onRefreshBatteryInfo(batteryStatus);
			}
		}
	}

	public static void removeCallback(KeyguardUpdateMonitorCallback callback) {
		callbacks.remove(callback);
	}

	private void handleBroadcast(Intent intent) {
		String action = intent.getAction();
		ArrayList<KeyguardUpdateMonitorCallback> list = new ArrayList<KeyguardUpdateMonitorCallback>(callbacks);
		if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)
				|| Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
			for (KeyguardUpdateMonitorCallback callback : list) {
				callback.onTimeChanged();
			}
		} else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			// Missing extras give status unknown and level 0. The level is the raw EXTRA_LEVEL
			// value and is not scaled by EXTRA_SCALE.
			batteryStatus = new BatteryStatus(
					intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN),
					intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
			for (KeyguardUpdateMonitorCallback callback : list) {
				callback.onRefreshBatteryInfo(batteryStatus);
			}
		} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
			for (KeyguardUpdateMonitorCallback callback : list) {
				callback.onPhoneStateChanged();
			}
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			for (KeyguardUpdateMonitorCallback callback : list) {
				callback.onScreenTurnedOff();
			}
		}
	}
}
