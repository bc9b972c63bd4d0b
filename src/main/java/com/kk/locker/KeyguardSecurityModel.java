package com.kk.locker;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.kk.locker.config.LockerApplication;
import com.kk.locker.util.SettingsUtil;

/**
 * The security check the lock screen asks for, from the stored lock type
 * (key_choose_password_view: 0 none, 1 PIN, 2 pattern). A SIM that waits for its PUK comes first.
 */
public class KeyguardSecurityModel {

	public enum SecurityMode {
		None, PIN, Pattern, SimPuk
	}

	public static SecurityMode getSecurityMode() {
		Context context = LockerApplication.getAppContext();
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_PUK_REQUIRED) {
			return SecurityMode.SimPuk;
		}
		switch (SettingsUtil.getPasswordViewType(context)) {
		case 1:
			return SecurityMode.PIN;
		case 2:
			return SecurityMode.Pattern;
		default:
			return SecurityMode.None;
		}
	}
}
