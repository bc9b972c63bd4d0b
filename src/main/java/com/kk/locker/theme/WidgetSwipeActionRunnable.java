/*
 * Carries out a finished swipe on the widget-mode lock screen, reading the direction and the start
 * and last coordinates from the touch listener's widget view. Direction 1 is horizontal and 2 is
 * vertical; any other value does nothing. Paths that open something or unlock reset lock state
 * through SettingsUtil. The camera-without-lockFlag, dialer and upward paths play the lock sound
 * when the screen has no security. Then showSecurityView is called with the mode read earlier, and
 * the guide view is hidden if it exists. This happens always in the camera and upward branches,
 * and in the dialer branch unless the phone is disabled.
 */
package com.kk.locker.theme;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardSecurityModel;
import com.kk.locker.KeyguardSelectorView;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.config.LockerApplication;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.util.SettingsUtil;

/**
 * Performs the completed swipe. Horizontal: at or left of the start opens the camera, otherwise
 * the dialer. Vertical: upward unlocks, downward expands the status bar.
 */
final class WidgetSwipeActionRunnable implements Runnable {
    final KeyguardWidgetTouchListener touchListener;

    WidgetSwipeActionRunnable(KeyguardWidgetTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final void run() {
        // For example, startX 300 with lastX 120 takes the camera path, while lastX 400 takes the
        // dialer path. Equal values also take the camera path.
        if (touchListener.widgetView.direction == 1) {
            if (touchListener.widgetView.startX >= touchListener.widgetView.lastX) {
                // Read once, so the launch choice and showSecurityView below see the same mode.
                final KeyguardSecurityModel.SecurityMode securityMode = KeyguardSecurityModel.getSecurityMode();
                // Without lockFlag, the stock still-image camera opens directly only when there is
                // no security mode. Otherwise callFromLockFlag is set instead.
                if (!SettingsUtil.lockFlag) {
                    if (securityMode == KeyguardSecurityModel.SecurityMode.None) {
                        SettingsUtil.resetLockState(KeyguardL_KKWidgetModeView.appContext);
                        final Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LockerActivity.getInstance().startActivity(cameraIntent);
                        LockerActivity.keyguardMediator.playLockSound(true);
                    } else {
                        // Nothing launches in this case. Only the flag is set, and
                        // showSecurityView below still runs.
                        SettingsUtil.callFromLockFlag = true;
                    }
                } else {
                    // This path resets lock state for every security mode, before the configured
                    // camera is resolved.
                    SettingsUtil.resetLockState(KeyguardL_KKWidgetModeView.appContext);
                    // The camera component is read from stored preferences. Any failure resolving
                    // or launching it skips the broadcast and the sound as well.
                    try {
                        final Intent intent = new Intent();
                        final String packageName = PreferencesUtil.getPreference(KeyguardL_KKWidgetModeView.appContext, SQLiteStore.columns,
                                "preferences_key = ? ", new String[] { "key_camera_package_name" }, null);
                        final String className = PreferencesUtil.getPreference(KeyguardL_KKWidgetModeView.appContext, SQLiteStore.columns,
                                "preferences_key = ? ", new String[] { "key_camera_class_name" }, null);
                        // A missing table row gives null here, and ComponentName rejects a null
                        // name, so the catch is reached before any launch.
                        intent.setComponent(new ComponentName(packageName, className));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LockerActivity.getInstance().startActivity(intent);
                        LockerApplication.getAppContext().sendBroadcast(new Intent("com.kk.lock.ACTION_OPEN_CAMERA"));
                        // Run directly on the current thread with this runnable passed in, not
                        // posted to a handler.
                        new LockerCloseRunnable(this).run();
                    } catch (final Exception e) {
                        // ignore
                    }
                }
                // Runs after every camera path, including the secured case where nothing was
                // launched.
                KeyguardL_KKWidgetModeView.showSecurityView(touchListener.widgetView, securityMode);
                if (null != KeyguardHostView.guideView) {
                    KeyguardHostView.guideView.setVisibility(View.GONE);
                }
            } else {
                final KeyguardSecurityModel.SecurityMode securityMode = KeyguardSecurityModel.getSecurityMode();
                // When phoneDisabled is set, this whole branch is skipped, including
                // showSecurityView and hiding the guide, so the swipe has no effect.
                if (!KeyguardHostView.phoneDisabled) {
                    // ACTION_DIAL opens the dialer without placing a call.
                    final Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With a security mode set, the dial intent is stored via setPendingIntent
                    // instead of being started here.
                    if (securityMode != KeyguardSecurityModel.SecurityMode.None) {
                        SettingsUtil.resetLockState(KeyguardL_KKWidgetModeView.appContext);
                        KeyguardSelectorView.setPendingIntent(intent);
                    } else {
                        try {
                            // The reset happens before the launch. If startActivity throws, lock
                            // state has already been reset and no sound plays.
                            SettingsUtil.resetLockState(KeyguardL_KKWidgetModeView.appContext);
                            LockerActivity.getInstance().startActivity(intent);
                            LockerActivity.keyguardMediator.playLockSound(true);
                        } catch (final Exception e) {
                            // ignore
                        }
                    }
                    KeyguardL_KKWidgetModeView.showSecurityView(touchListener.widgetView, securityMode);
                    if (null != KeyguardHostView.guideView) {
                        KeyguardHostView.guideView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (touchListener.widgetView.direction == 2) {
            // Screen y grows downward, so startY >= lastY means the finger moved up or not at all.
            // For example, startY 900 with lastY 400 unlocks, while lastY 1100 expands the status
            // bar.
            if (touchListener.widgetView.startY >= touchListener.widgetView.lastY) {
                final KeyguardSecurityModel.SecurityMode securityMode = KeyguardSecurityModel.getSecurityMode();
                // Lock state is reset only without security. showSecurityView runs either
                // way.
                if (securityMode == KeyguardSecurityModel.SecurityMode.None) {
                    SettingsUtil.resetLockState(KeyguardL_KKWidgetModeView.appContext);
                    LockerActivity.keyguardMediator.playLockSound(true);
                }
                // Called for every security mode, with the mode read above.
                KeyguardL_KKWidgetModeView.showSecurityView(touchListener.widgetView, securityMode);
                if (null != KeyguardHostView.guideView) {
                    KeyguardHostView.guideView.setVisibility(View.GONE);
                }
            } else {
                // Status-bar expansion is skipped for statusBarMode 1 and 3. It goes through
                // reflection (expandNotificationsPanel from API 17), and failures are only printed.
                if (LockerActivity.statusBarMode != 1 &&
                        LockerActivity.statusBarMode != 3) {
                    try {
                        // The statusbar service is not part of the public SDK, so it is fetched by
                        // name and its class is looked up by reflection. A null service makes
                        // invoke throw, and the catch prints it.
                        final Object service = KeyguardL_KKWidgetModeView.appContext.getSystemService("statusbar");
                        final Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                        // For example, SDK_INT 16 calls expand, while 17 and above call
                        // expandNotificationsPanel. Both take no arguments.
                        statusbarManager.getMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "expandNotificationsPanel" : "expand").invoke(service);
                    } catch (final Exception exp) {
                        exp.printStackTrace();
                    }
                }
            }
        }
    }
}
