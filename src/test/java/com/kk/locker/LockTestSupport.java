package com.kk.locker;

import com.kk.locker.config.LockerActivity;
import com.kk.locker.service.LockerService;
import com.kk.locker.theme.KeyguardAndroidLModeView;
import com.kk.locker.theme.KeyguardL_KKWidgetModeView;
import com.kk.locker.theme.KeyguardL_WeatherModeView;
import com.kk.locker.util.SettingsUtil;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * The lock flow keeps process-wide statics, and on a device every unlock ends the process
 * (LockerActivity.onDestroy). Tests share one JVM, so each lock-screen test starts from these
 * statics as a new process has them.
 */
public final class LockTestSupport {
	public static void reset() {
		LockerActivity.keyguardMediator = null;
		LockerActivity.randomKeys = null;
		LockerService.running = false;
		KeyguardViewManager.currentHostView = null;
		KeyguardHostView.instance = null;
		KeyguardSelectorView.setPendingIntent(null);
		SettingsUtil.callFromLockFlag = false;
		KeyguardAndroidLModeView.secondaryPanel = null;
		KeyguardAndroidLModeView.topPanelParams = null;
		KeyguardAndroidLModeView.bottomPanelParams = null;
		KeyguardL_KKWidgetModeView.centerLayout = null;
		KeyguardL_KKWidgetModeView.extraLayout = null;
		KeyguardL_WeatherModeView.overlayLayout = null;
		try {
			Field monitor = KeyguardUpdateMonitor.class.getDeclaredField("instance");
			monitor.setAccessible(true);
			monitor.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The first view of the given type in the tree under view, or null. */
	public static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
