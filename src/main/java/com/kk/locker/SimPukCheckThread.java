package com.kk.locker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Hands the PUK and the new PIN to the SIM off the main thread, then on the main thread hides the
 * progress dialog and either goes on to the lock type's own check (or closes the lock screen when
 * there is none) or shows the failure and starts over.
 * An app is refused TelephonyManager.supplyPuk on a device (it needs the system-only
 * MODIFY_PHONE_STATE); the refusal comes back as a failure.
 */
final class SimPukCheckThread extends PukUnlockTask {
	final KeyguardSimPukView view;
	final String puk;
	final String pin;

	SimPukCheckThread(KeyguardSimPukView view, String puk, String pin) {
		this.view = view;
		this.puk = puk;
		this.pin = pin;
	}

	@Override
	public final void run() {
		boolean result = false;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) view.context.getSystemService(Context.TELEPHONY_SERVICE);
			result = telephonyManager.supplyPuk(puk, pin);
		} catch (Exception e) {
			Log.e("SimPukCheckThread", "supplyPuk: " + e);
		}
		final boolean success = result;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				view.hideProgressDialog();
				view.unlockThread = null;
				if (success) {
					KeyguardSecurityModel.SecurityMode mode = KeyguardSecurityModel.getSecurityMode();
					if (mode == KeyguardSecurityModel.SecurityMode.None || !(view.getParent() instanceof ViewGroup)) {
						view.getCallback().dismiss(true);
					} else {
						// The SIM is open; the lock type's own check takes the PUK view's place.
						ViewGroup parent = (ViewGroup) view.getParent();
						int index = parent.indexOfChild(view);
						parent.removeView(view);
						parent.addView(LayoutInflater.from(view.getContext()).inflate(
								KeyguardHostView.getSecurityLayoutId(mode), parent, false), index);
					}
				} else {
					// Back to the PUK step, with the failure shown.
					view.onPause();
					view.securityMessageDisplay.setMessage(R.string.kg_puk_failed);
				}
			}
		});
	}
}
