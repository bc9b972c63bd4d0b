/*
 * Forwards keyguard monitor updates to the custom view: battery changes store status and level
 * before refreshing battery views, and time changes refresh the clock only after initialization.
 */
package com.kk.locker.theme.custom;

import com.kk.locker.KeyguardUpdateMonitor;
import com.kk.locker.KeyguardUpdateMonitorCallback;

final class KeyguardMonitorCallback extends KeyguardUpdateMonitorCallback {
	final KeyguardCustomView view;
	
	KeyguardMonitorCallback(KeyguardCustomView view) {
		super();
		this.view = view;
	}
	
	@Override
	public final void onRefreshBatteryInfo(KeyguardUpdateMonitor.BatteryStatus status) {
		view.batteryStatus = status.status;
		view.batteryLevel = status.level;
		view.updateBatteryViews();
	}
	
	@Override
	public final void onTimeChanged() {
		if(view.initialized)
			view.updateTime();
	}
}
