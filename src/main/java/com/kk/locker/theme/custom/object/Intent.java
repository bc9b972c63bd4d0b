/*
 * Only action is read; the touch listener matches "sms" and "phone".
 */
package com.kk.locker.theme.custom.object;

public class Intent {
	public String action;
}
