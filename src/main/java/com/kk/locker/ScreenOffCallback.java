package com.kk.locker;

/**
 * Passes the screen-off broadcast from KeyguardUpdateMonitor to the mediator.
 */
final class ScreenOffCallback extends KeyguardUpdateMonitorCallback {
	final KeyguardViewMediator mediator;

	ScreenOffCallback(KeyguardViewMediator mediator) {
		this.mediator = mediator;
	}

	@Override
	public void onScreenTurnedOff() {
		mediator.onScreenTurnedOff();
	}
}
