package com.kk.locker.panel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardSelectorView;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.theme.KeyguardAndroidLModeView;
import com.kk.locker.util.AppUtil;

/**
 * Invisible activity that performs one panel action and finishes. The panel sets actionType before
 * starting it: 1 phone, 2 camera, 3 clock, 4 calculator, 5 airplane-mode settings, 6 brightness
 * (AppUtil.brightnessLevel, 0 to 255). While the lock screen shows, actions 1 to 5 pass its
 * security check first; the theme receivers read the phone, camera and airplane-mode intents for
 * which_intent 1, 2 and 5.
 */
public class PanelActiivity extends Activity {
	public static int actionType;

	private static final Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
	private static final Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
	private static final Intent airplaneIntent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);

	public static Intent getFirstShortcutIntent() {
		return phoneIntent;
	}

	public static Intent getSecondShortcutIntent() {
		return cameraIntent;
	}

	public static Intent getFifthShortcutIntent() {
		return airplaneIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = null;
		switch (actionType) {
		case 1:
			intent = phoneIntent;
			break;
		case 2:
			intent = cameraIntent;
			break;
		case 3:
			intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
			break;
		case 4:
			intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
			break;
		case 5:
			intent = airplaneIntent;
			break;
		case 6:
			// Automatic brightness would override the chosen level.
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, AppUtil.brightnessLevel);
			break;
		default:
			break;
		}
		if (intent != null) {
			if (KeyguardHostView.instance != null && KeyguardHostView.instance.isShown()) {
				passToLockScreen(intent);
			} else {
				try {
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The launched app would be hidden under the panel's overlay window.
			sendBroadcast(new Intent("com.kk.locker.action_close_switch_panel"));
		}
		finish();
	}

	/**
	 * Over the lock screen the action goes through its security check: the theme's receiver reads
	 * actionType as which_intent; a theme with none parks the intent and asks for the unlock.
	 */
	private void passToLockScreen(Intent intent) {
		String theme = LockerActivity.theme;
		if (theme.equals("android_l") || theme.equals("l_weather") || theme.equals("l_kk_widget")) {
			sendBroadcast(new Intent(KeyguardAndroidLModeView.securityFilterAction).putExtra("which_intent", actionType));
		} else if (theme.equals("ios")) {
			sendBroadcast(new Intent("action_intent_unlock_ios").putExtra("which_intent", actionType));
		} else {
			KeyguardSelectorView.setPendingIntent(intent);
			KeyguardHostView.unlock();
		}
	}
}
