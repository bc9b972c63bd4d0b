/*
 * Passes three update-monitor events to the status view: a time change refreshes the time, a phone
 * state change shows the lock, and a keyguard visibility change hides it.
 */
package com.kk.locker.theme;

import com.kk.locker.KeyguardUpdateMonitorCallback;

final class StatusViewUpdateCallback extends KeyguardUpdateMonitorCallback{

	final KeyguardStatusView statusView;

	StatusViewUpdateCallback(KeyguardStatusView statusView){
		this.statusView=statusView;
	}
	  @Override
      public final void onTimeChanged() {
          statusView.refreshTime();
      }

      @Override
      public final void onPhoneStateChanged() {
          statusView.setLockVisible(true);
      }

      @Override
      public final void onKeyguardVisibilityChanged() {
          statusView.setLockVisible(false);
      }
}
