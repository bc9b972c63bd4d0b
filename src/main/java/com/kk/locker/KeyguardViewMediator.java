package com.kk.locker;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.kk.locker.config.LockPatternUtils;
import com.kk.locker.config.LockerActivity;

/**
 * Shows and closes the lock window for LockerActivity. It owns the KeyguardViewManager and is the
 * callback the views report to.
 */
public class KeyguardViewMediator implements KeyguardViewMediator$ViewMediatorCallback {
	private final Context context;
	private final LockPatternUtils lockPatternUtils;
	private KeyguardViewManager viewManager;
	private final KeyguardUpdateMonitorCallback updateCallback = new ScreenOffCallback(this);

	public KeyguardViewMediator(Context context, LockPatternUtils lockPatternUtils) {
		this.context = context;
		this.lockPatternUtils = lockPatternUtils;
		KeyguardUpdateMonitor.getInstance(context).registerCallback(updateCallback);
	}

	/**
	 * Adds the lock window (once) with the theme's host view and shows it.
	 */
	public void show() {
		if (viewManager == null) {
			viewManager = new KeyguardViewManager(context,
					(WindowManager) context.getSystemService(Context.WINDOW_SERVICE), this, lockPatternUtils);
		}
		viewManager.show(null);
		viewManager.showAndNotify(null);
	}

	/**
	 * Rebuilds the host view, e.g. after a lock-screen widget was added.
	 */
	public void refreshWidgets(Bundle options) {
		if (viewManager != null) {
			viewManager.rebuild(options);
		}
	}

	/**
	 * Closes the lock screen without unlocking it (an incoming call): the window is hidden and
	 * LockerActivity finishes, while key_is_lock stays as it is.
	 */
	public void dismiss(boolean authenticated) {
		hideLocker();
	}

	/**
	 * The last step of every unlock: plays the unlock sound (when enable_locksound_button is on),
	 * hides the lock window and finishes LockerActivity.
	 */
	public void playLockSound(boolean stroke) {
		LockerActivity.playLockSound(stroke);
		hideLocker();
	}

	private void hideLocker() {
		if (viewManager != null) {
			viewManager.hide();
			viewManager.hideImmediately();
		}
		if (LockerActivity.getInstance() != null) {
			LockerActivity.getInstance().finish();
		}
	}

	/**
	 * The screen went off: a shown lock screen clears what was entered.
	 */
	void onScreenTurnedOff() {
		if (viewManager != null) {
			viewManager.onScreenOff();
		}
	}

	@Override
	public void onNeedsInput() {
	}
}
