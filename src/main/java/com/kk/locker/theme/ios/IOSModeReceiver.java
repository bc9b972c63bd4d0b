/*
 * Turns a broadcast into a pending launch intent for the iOS-mode lock view, then either shows the
 * password page or unlocks at once. The "which_intent" extra selects the home, calculator or one
 * of three panel shortcut intents. A value of zero leaves whatever intent was already pending.
 */
package com.kk.locker.theme.ios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kk.locker.KeyguardSelectorView;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.panel.PanelActiivity;
import com.kk.locker.util.SettingsUtil;

final class IOSModeReceiver extends BroadcastReceiver {
	final  KeyguardIOSModeView modeView;
	IOSModeReceiver(KeyguardIOSModeView keyguardIOSModeView) {
		this.modeView =keyguardIOSModeView;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		int which = intent.getIntExtra("which_intent", 0);
		if (which != 0) {
			// unknown values fall through with the received intent itself
			Intent active = intent;
			switch (which) {
			case 3:
				active = KeyguardIOSModeView.getHomeIntent(modeView);
				break;
			case 4:
				active = KeyguardIOSModeView.findCalculatorIntent(modeView);
				break;
				case 5:
					active = PanelActiivity.getFifthShortcutIntent();
					break;
			case 1:
					active = PanelActiivity.getFirstShortcutIntent();
				break;
			case 2:
				active = PanelActiivity.getSecondShortcutIntent();
				break;
			}
			// The chosen intent is stored rather than started here, so a password-protected unlock
			// can launch it later.
			active.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			KeyguardSelectorView.setPendingIntent(active);
		}
		if (modeView.passwordEnabled) {
			// With a password set, page 1 of the pager is shown and the stored intent waits for a
			// later unlock.
			modeView.viewPager.setCurrentItem(1);
		} else {
			// Without a password the lock is cleared right away, and any exception from the launch
			// is swallowed.
			try {
				SettingsUtil.resetLockState(modeView.context);
				LockerActivity.getInstance().startActivity(KeyguardSelectorView.getPendingIntent());
				LockerActivity.keyguardMediator.playLockSound(true);
			} catch (Exception e) {
			}
		}
	}
}
