/*
 * Launches an intent from the lock screen, chosen by the which_intent extra. When no security mode
 * is set, it starts the intent at once; otherwise it hides the lock-screen panels and shows the
 * security view for the current mode.
 */
package com.kk.locker.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardSecurityModel;
import com.kk.locker.KeyguardSelectorView;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.panel.PanelActiivity;
import com.kk.locker.util.SettingsUtil;

final class LauncherIntentReceiver extends BroadcastReceiver {
	
	final KeyguardAndroidLModeView view;

	LauncherIntentReceiver(KeyguardAndroidLModeView view) {
		this.view = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		KeyguardSecurityModel.SecurityMode mode = KeyguardSecurityModel.getSecurityMode();
		Intent fullIntent = KeyguardSelectorView.getPendingIntent();
		
		// A value of 0, or a missing extra, keeps KeyguardSelectorView's pending intent. Values 1
		// to 5 pick a replacement, which is stored back; any other value stores the pending intent
		// back unchanged.
		int whichIntent = intent.getIntExtra("which_intent", 0);
		if (whichIntent != 0) {
			switch (whichIntent) {
				case 1:
					fullIntent = PanelActiivity.getFirstShortcutIntent();
					break;
				case 2:
					fullIntent = PanelActiivity.getSecondShortcutIntent();
					break;
				case 3:
					fullIntent = KeyguardAndroidLModeView.createActionIntent(view);
					break;
				case 4:
					fullIntent = KeyguardAndroidLModeView.findCalculatorIntent(view);
					break;
				case 5:
					fullIntent = PanelActiivity.getFifthShortcutIntent();
					break;
				default:
					break;
			}
			KeyguardSelectorView.setPendingIntent(fullIntent);
		}
		// Any exception while resetting, launching or playing the sound is dropped, so the
		// broadcast ends quietly.
		if (mode == KeyguardSecurityModel.SecurityMode.None) {
			try {
				SettingsUtil.resetLockState(KeyguardAndroidLModeView.appContext);
				LockerActivity.getInstance().startActivity(fullIntent);
				LockerActivity.keyguardMediator.playLockSound(true);
			} catch (Exception e) {
			}
		} else {
			// Top and bottom panels are hidden before the security view is shown, notification and
			// calendar panels after it. Each panel is null-checked first.
			if (KeyguardHostView.topPanel != null) {
				KeyguardHostView.topPanel.setVisibility(View.GONE);
            }

            if (KeyguardHostView.bottomPanel != null) {
                KeyguardHostView.bottomPanel.setVisibility(View.GONE);
            }
            KeyguardAndroidLModeView.showSecurityView(view, mode);

            if (KeyguardHostView.notificationPanel != null ) {
                KeyguardHostView.notificationPanel.setVisibility(View.GONE);
            }
            if (KeyguardHostView.calendarPanel != null) {
                KeyguardHostView.calendarPanel.setVisibility(View.GONE);
            }
        }
    }
}
