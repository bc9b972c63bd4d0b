/*
 * Handles messages for the iOS-mode lock view. Code 16 launches any pending intent, resets the
 * lock state and plays the unlock sound. Code 32 moves the pager to the page after the view's
 * current page.
 */
package com.kk.locker.theme.ios;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.kk.locker.KeyguardSelectorView;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.util.SettingsUtil;

final class IOSModeHandler extends Handler {
	final KeyguardIOSModeView modeView;

	IOSModeHandler(KeyguardIOSModeView keyguardIOSModeView) {
		this.modeView = keyguardIOSModeView;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 16: password validated, unlock
		if (msg.what == 16) {
			if (KeyguardSelectorView.getPendingIntent() != null) {
				try {
					// A failed launch is only logged, so the lock state is still reset and the
					// sound still plays.
					modeView.getContext().startActivity(KeyguardSelectorView.getPendingIntent());
				} catch (Exception e) {
					Log.e("IOSMode","WHAT_PASSWORD_VALIDATE:"+e);
				}
			}
			SettingsUtil.resetLockState(modeView.context);
			LockerActivity.keyguardMediator.playLockSound(true);
		}
		// 32: move to the next page
		if (msg.what == 32) {
			modeView.viewPager.setCurrentItem(modeView.currentPage + 1);
		}
	}
}
