/*
 * Calls the callback's onShown on whichever thread runs this task. A RemoteException thrown by the
 * callback is caught and dropped, so the thread that posted the task sees no error.
 */
package com.kk.locker;

import android.os.IBinder;
import android.os.RemoteException;

import com.kk.locker.config.IKeyguardShowCallback;

/**
 * Posted by KeyguardViewManager.showAndNotify to tell the callback once the window is shown.
 */
final class ShowCallbackRunnable implements Runnable {
	final KeyguardViewManager manager;
	final IKeyguardShowCallback callback;
	final IBinder token;

	ShowCallbackRunnable(KeyguardViewManager manager, IKeyguardShowCallback callback, IBinder token) {
		this.manager = manager;
		this.callback = callback;
		this.token = token;
	}

	@Override
	public final void run() {
		try {
			callback.onShown();
		} catch (RemoteException e) {
		}
	}
}
