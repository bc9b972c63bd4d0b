package com.kk.locker;

/**
 * A security view reports through this that the user passed its check.
 */
public interface KeyguardSecurityCallback {
	void dismiss(boolean authenticated);
}
