package com.kk.locker;

/**
 * What the keyguard views tell the mediator.
 */
public interface KeyguardViewMediator$ViewMediatorCallback {
	void onNeedsInput();
}
