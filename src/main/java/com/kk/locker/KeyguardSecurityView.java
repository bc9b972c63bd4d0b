package com.kk.locker;

import com.kk.locker.config.LockPatternUtils;

/**
 * A view shown to check the user before the lock screen closes. The members with a default body
 * are needed by only some of the views.
 */
public interface KeyguardSecurityView {
	void setLockPatternUtils(LockPatternUtils lockPatternUtils);

	boolean needsInput();

	void onPause();

	void reset();

	default void onResume(int reason) {
	}

	default void setKeyguardCallback(KeyguardSecurityCallback callback) {
	}

	default void setSecurityCallback(KeyguardSecurityCallback callback) {
	}

	default void showBouncer(int duration) {
	}

	default void hideBouncer(int duration) {
	}

	default void onUserActivity(int mode) {
	}

	default void onOrientationChanged(int orientation) {
	}
}
