package com.kk.locker.config;

import android.os.RemoteException;

/**
 * Told when the keyguard window has been shown (KeyguardViewManager.showAndNotify).
 */
public interface IKeyguardShowCallback {
	void onShown() throws RemoteException;
}
