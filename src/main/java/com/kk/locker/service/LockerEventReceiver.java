/*
 * Receives screen, clock and locker broadcasts for a LockerService, reads settings through
 * PreferencesUtil and changes the service's fields. Each broadcast first reloads the delayed-lock
 * setting, then checks the action against a chain of separate if blocks, so one action string
 * triggers only its own block. Screen off disables the keyguard and shows or schedules the locker.
 * It also resets the countdown state that screen on starts for a chosen alarm app. Custom actions
 * start or stop the gesture switch, open or close the panel, watch the camera package and open the
 * app-details screen. Each time tick compares the current time with the stored next alarm.
 */
package com.kk.locker.service;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;

import com.kk.locker.config.LockerActivity;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.util.AppInfoTipController;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds the service whose handlers, runnables and fields every branch uses; SettingsRefreshTask
 * reaches that service through this receiver.
 */
final class LockerEventReceiver extends BroadcastReceiver {

    final LockerService service;

    LockerEventReceiver(LockerService lockerService) {
        service = lockerService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Reloaded on every broadcast, so a changed delay applies at the next event. Null or empty
        // becomes "0", meaning lock at once; parseInt below throws if a non-numeric value is
        // stored.
        service.delaySetting = PreferencesUtil.getPreference(service.getApplicationContext(), SQLiteStore.columns, "preferences_key = ? ", new
                String[]{"key_delayed_lock"}, null);
        if(service.delaySetting ==null||service.delaySetting.equals("")){
            service.delaySetting ="0";
        }
        int delayedTimeSetting = Integer.parseInt(service.delaySetting);
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            // Default preferences are initialised on a new thread so onReceive does not wait for
            // that work.
            new Thread(new SettingsRefreshTask(this)).start();
            if (!LockerService.running) {
                KeyguardManager keyguardManager =
                        ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE));
                KeyguardManager.KeyguardLock keyguardLock =
                        keyguardManager.newKeyguardLock(Context.KEYGUARD_SERVICE);
                // Turns off the system keyguard through a KeyguardLock, and only when the locker
                // is not already running.
                keyguardLock.disableKeyguard();
                // Boolean.valueOf gives false for null or any text other than "true", ignoring
                // case, so a missing key_is_lock counts as false and the sound plays.
                Boolean locked = Boolean.valueOf(PreferencesUtil.getPreference(service
                        .getApplicationContext(), SQLiteStore.columns, "preferences_key = ? ",
                        new String[]{"key_is_lock"}, null));
                if (!locked) {
                    LockerActivity.playLockSound(true);
                }
                // With no delay the locker is shown at once. Any other delay is handled by
                // scheduleLock.
                if (delayedTimeSetting == 0 && !LockerService.running) {
                    LockerActivity.launch(service);
                } else {
                    LockerService.scheduleLock(service);
                }
            }

            // Runs on every screen off, even while the locker is running. It clears the target,
            // resets countdown to 60 and removes the pending countdown callback, so the loop
            // posted at screen on stops and the next screen on starts fresh.
            service.targetProcess = null;
            service.targetSeen = false;
            service.countdown = 60;
            service.countdownHandler.removeCallbacks(service.countdownRunnable);
        }
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // Drops any pending delayRunnable once the screen comes back on.
            service.delayHandler.removeCallbacks(service.delayRunnable);
            Boolean locked = Boolean.valueOf(PreferencesUtil.getPreference(service.getApplicationContext(), SQLiteStore.columns, "preferences_key = ? ",
                    new String[]{"key_is_lock"}, null));
            // Shows the locker on screen on only when key_is_lock reads true, the locker is not
            // running and the delay is 0. With a nonzero delay, screen on never launches it.
            if (locked && !LockerService.running
                    && delayedTimeSetting == 0) {
                LockerActivity.launch(service);
            }
            // A null key_alarm_app_chose leaves targetProcess null and no countdown is posted.
            service.targetProcess = PreferencesUtil.getPreference(service.getApplicationContext(), SQLiteStore.columns, "preferences_key = ? ", new
                    String[]{"key_alarm_app_chose"}, null);
            if (service.targetProcess != null) {
                this.service.countdownHandler.post(this.service.countdownRunnable);
            }
        }
        if (action.equals("com.kk.lock.ACTION_OPEN_CAMERA")) {
            this.service.lockedPackage = PreferencesUtil.getPreference(service.getApplicationContext(), SQLiteStore.columns, "preferences_key = ? ", new
                    String[]{"key_camera_package_name"}, null);
            // The watch runnable is posted 1000 ms later only when the handler, the runnable and a
            // stored camera package are all present.
            if (this.service.watchHandler != null && this.service.watchRunnable != null
                    && this.service.lockedPackage != null) {
                this.service.watchHandler.postDelayed(this.service.watchRunnable, 1000L);
            }
        }
        if (action.equals("com.kk.locker.action_start_switch")) {
            LockerService.showGestureView(service);
        }
        if (action.equals("com.kk.locker.action_stop_switch")) {
            // The panel manager is released and then nulled, so a later start builds a new one;
            // System.gc only requests a collection.
            service.stopSwitch();
            if (service.panelManager != null) {
                service.panelManager.release();
            }
            service.panelManager = null;
            System.gc();
        }
        if (action.equals("com.kk.locker.action_open_switch_panel")) {
            LockerService.showPanel(service);
            MobclickAgent.onEvent(service, "swipe_up_panel");
        }
        if (action.equals("com.kk.locker.action_close_switch_panel")) {
            service.stopPanel();
        }
        if (action.equals("com.kk.locker.ACTION_DISMISS_NOTIFICATION")) {

            // Opens the system app-details screen for this app's own package.
            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a service context. A
            // failed start is only logged, so the tip is still shown.
            Intent detailsIntent = new Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + service.getApplicationContext().
                            getApplicationInfo().packageName));
            detailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                service.startActivity(detailsIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The tip controller is created once and reused on later broadcasts.
            if (service.tipController == null) {
                service.tipController = new AppInfoTipController(service);
            }

            service.tipController.show();
        }
        if (action.equals(Intent.ACTION_TIME_TICK)) {

            // Leave the lock screen once the current time matches the stored alarm
            if (service.nextAlarm != null) {
                String timeNow;
                // From API 18 the text comes from formatCurrentTime. Before that it is the current
                // weekday plus time: "EEEkk:mm" gives e.g. "Mon07:05" (kk runs 1–24), and
                // "EEEh:mm" gives "Mon7:05".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    timeNow = LockerService.formatCurrentTime(service);
                } else {
                    if (DateFormat.is24HourFormat(service)) {
                        timeNow = new SimpleDateFormat("EEEkk:mm").format(new Date());
                    } else {
                        timeNow = new SimpleDateFormat("EEEh:mm").format(new Date());
                    }
                }
                // Spaces are stripped from both strings and the stripped alarm is stored back. For
                // example, "Mon 7:05 AM" becomes "Mon7:05AM", which contains "Mon7:05", so the
                // locker exits.
                timeNow = timeNow.replace(" ", "");
                service.nextAlarm = service.nextAlarm.replace(" ", "");
                if (timeNow != null && service.nextAlarm.contains(timeNow)) {
                    LockerActivity.exitApp();
                }
            }
        }
    }
}
