/*
 * Checks LockerService's side jobs by creating it under Robolectric and steering it with
 * broadcasts, provider-stored settings and a faked list of running processes. Each check reads
 * back what the service did: its foreground notification, the activities it started, the windows
 * it attached, the rows it wrote, or a call to System.exit caught by a temporary security manager.
 * Timing rules are tested by advancing the main looper clock in steps and draining the
 * started-activity queue between them.
 */
package com.kk.locker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.kk.locker.LockTestSupport;
import com.kk.locker.R;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.util.SettingsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.security.Permission;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** LockerService's jobs besides the screen-off lock and the quick panel: notification tip, alarm pass-through, camera watch, seeding. */
@RunWith(RobolectricTestRunner.class)
public class LockerServiceJobsTest {
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    LockTestSupport.reset();
  }

  /**
   * Creates the service without starting it; the tests then reach it only through broadcasts.
   */
  private LockerService startService() {
    return Robolectric.buildService(LockerService.class).create().get();
  }

  private String get(String key) {
    return PreferencesUtil.getPreference(app, SQLiteStore.columns, "preferences_key = ? ", new String[] { key }, null);
  }

  private void set(String key, String value) {
    // Like the panel test's helper, this update by key changes only a row that already exists.
    PreferencesUtil.updatePreference(app, PreferencesUtil.createKeyValues(key, value), "preferences_key = ? ", new String[] { key });
  }

  private void send(String action) {
    app.sendBroadcast(new Intent(action));
    // Runs the receivers and anything they post with no delay; delayed work needs the clock
    // advanced on top of this.
    ShadowLooper.idleMainLooper();
  }

  /** Makes pkg the only foreground process, as the system lists it. */
  private void setForeground(String pkg) {
    // setProcesses replaces the whole list, so an app set as foreground earlier is dropped.
    ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[] { pkg });
    info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    info.processState = 2;
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
  }

  /**
   * Drains the queue of started activities and returns true if any of them was LockerActivity.
   * Because other starts are discarded, each call sees only the starts made since the previous
   * call.
   */
  private boolean lockerStarted() {
    Intent intent;
    while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
      if (intent.getComponent() != null && LockerActivity.class.getName().equals(intent.getComponent().getClassName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * The tip window is recognised by the simple name of its root view's class.
   */
  private static View tipWindow() {
    WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
    for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
      if (view.getClass().getSimpleName().equals("TipBackKeyLayout")) {
        return view;
      }
    }
    return null;
  }

  @Test
  public void notificationTapOpensTheDetailsPageWithATipThatATouchOrBackHides() throws Exception {
    SettingsUtil.initDefaultPreferences(app);
    LockerService service = startService();
    // The service posts its notification as a foreground service, so the shadow keeps it as the
    // last foreground notification.
    Notification notification = shadowOf(service).getLastForegroundNotification();
    assertEquals(R.drawable.service_notification_icon, notification.icon);

    // The tap's PendingIntent opens the system details page for this package and also attaches the
    // tip window.
    notification.contentIntent.send();
    ShadowLooper.idleMainLooper();
    Intent details = shadowOf(app).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
    assertEquals("package:" + app.getPackageName(), details.getDataString());
    View tip = tipWindow();
    assertNotNull(tip);
    long now = SystemClock.uptimeMillis();
    // A single ACTION_DOWN anywhere on the tip is enough to remove it.
    tip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    assertNull("a touch hides the tip", tipWindow());

    // A second tap brings the tip back, and this time the back key closes it.
    notification.contentIntent.send();
    ShadowLooper.idleMainLooper();
    tipWindow().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertNull("back hides the tip", tipWindow());
  }

  /** Thrown instead of ending the test JVM when the code calls System.exit. */
  private static final class ExitCalled extends SecurityException {
  }

  @Test
  public void alarmTimeStepsAsideAndTheAlarmAppLeavingBringsTheLockBack() {
    SettingsUtil.initDefaultPreferences(app);
    // The next-alarm setting is set to now, formatted by the service's own formatter, so the first
    // time tick falls on the alarm time.
    Settings.System.putString(app.getContentResolver(), "next_alarm_formatted", LockerService.formatCurrentTime(app));
    startService();
    SecurityManager previous = System.getSecurityManager();
    // checkPermission allows everything, including restoring the previous manager in the finally
    // block. checkExit turns System.exit into an ExitCalled exception instead of ending the JVM.
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(Permission perm) {
      }

      @Override
      public void checkExit(int status) {
        throw new ExitCalled();
      }
    });
    try {
      // fail throws an AssertionError, which the RuntimeException catch below does not take, so a
      // tick that never exits still fails the test.
      send(Intent.ACTION_TIME_TICK);
      fail("the locker process should have ended at the alarm time");
    } catch (RuntimeException e) {
      // The exit may be raised inside receiver dispatch and come back wrapped, so the cause chain
      // is walked until ExitCalled turns up.
      Throwable cause = e;
      while (cause != null && !(cause instanceof ExitCalled)) {
        cause = cause.getCause();
      }
      assertNotNull("LockerActivity.exitApp ended the process", cause);
    } finally {
      System.setSecurityManager(previous);
    }

    // Back from the alarm: with a PIN set, the locker returns once the chosen alarm app has gone.
    set("key_choose_password_view", "1");
    set("key_alarm_app_chose", "com.example.alarm");
    // While the chosen alarm app is on top, the locker is held back for 800 ms after screen on.
    // Once the launcher replaces it, the locker starts within another 800 ms.
    setForeground("com.example.alarm");
    shadowOf(app).clearNextStartedActivities();
    send(Intent.ACTION_SCREEN_ON);
    ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
    assertTrue(!lockerStarted());
    setForeground("com.example.launcher");
    ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
    assertTrue(lockerStarted());
  }

  @Test
  public void cameraWatchKeepsTheLockOverTheCameraUntilTheCameraLeaves() {
    SettingsUtil.initDefaultPreferences(app);
    set("key_camera_package_name", "com.example.camera");
    set("key_is_lock", "true");
    setForeground("com.example.camera");
    startService();
    shadowOf(app).clearNextStartedActivities();
    send("com.kk.lock.ACTION_OPEN_CAMERA");
    // Nothing starts in the first 999 ms and a start appears in the next 1 ms. That places the
    // watch's first check exactly 1 s after the broadcast.
    ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
    assertTrue("the watch starts 1 s later", !lockerStarted());
    ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
    assertTrue("locked with the camera on top: the locker comes back", lockerStarted());
    // lockerStarted drains the queue, so a second true 200 ms later is a fresh start: the watch
    // keeps bringing the locker back while the camera is on top.
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    assertTrue(lockerStarted());

    // After the launcher takes the top, 2.2 s pass in two steps with no LockerActivity start at
    // all.
    setForeground("com.example.launcher");
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
    assertTrue("the camera has gone: the watch stops", !lockerStarted());
  }

  /**
   * This test has no assertion. It passes as long as nothing throws while the camera watch runs
   * for 1.2 s with only the locker's own foreground-service process listed.
   */
  @Test
  public void cameraWatchSurvivesWhenNoForegroundAppIsVisible() {
    SettingsUtil.initDefaultPreferences(app);
    set("key_camera_package_name", "com.example.camera");
    // Only the locker's own process is listed, and it is not the top one.
    ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[] { app.getPackageName() });
    own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(own));
    startService();
    send("com.kk.lock.ACTION_OPEN_CAMERA");
    ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
  }

  @Test
  public void everyScreenOffSeedsTheMissingSettings() throws InterruptedException {
    // No initDefaultPreferences here, so the first screen off is what writes the defaults.
    startService();
    assertNull(get("key_delayed_lock"));
    send(Intent.ACTION_SCREEN_OFF);
    // The seeding may finish after send returns. So this polls wall-clock time every 50 ms, for up
    // to 10 s, until key_alarm_app_chose has a row.
    long end = System.currentTimeMillis() + 10000;
    while (get("key_alarm_app_chose") == null && System.currentTimeMillis() < end) {
      Thread.sleep(50);
    }
    assertEquals("0", get("key_delayed_lock"));
    // Seeded defaults: a delayed lock of 0 and an empty alarm app.
    assertEquals("", get("key_alarm_app_chose"));
  }

  @Test
  public void aStoppedServiceLeavesNoDelayedLockOrCountdownBehind() {
    SettingsUtil.initDefaultPreferences(app);
    set("key_delayed_lock", "1");
    ServiceController<LockerService> service = Robolectric.buildService(LockerService.class).create();
    // A screen off with a delayed lock of 1 comes before the destroy. With the service gone, 60 s
    // then pass without any LockerActivity start.
    send(Intent.ACTION_SCREEN_OFF);
    service.destroy();
    ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
    assertTrue("no delayed lock after the stop", !lockerStarted());

    set("key_choose_password_view", "1");
    set("key_alarm_app_chose", "com.example.alarm");
    setForeground("com.example.alarm");
    // Repeats the alarm-app wait from the alarm test, but destroys the service while waiting. The
    // launcher coming to the top then no longer brings the locker back.
    service = Robolectric.buildService(LockerService.class).create();
    send(Intent.ACTION_SCREEN_ON);
    ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
    service.destroy();
    setForeground("com.example.launcher");
    ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
    assertTrue("no countdown lock after the stop", !lockerStarted());
  }

  @Test
  public void destroyBroadcastClosesTheLockScreenAndTheKillActionIsOnlyReceived() {
    SettingsUtil.initDefaultPreferences(app);
    startService();
    // Setting up LockerActivity marks the device locked in the provider.
    LockerActivity activity = Robolectric.buildActivity(LockerActivity.class).setup().get();
    assertEquals("true", get("key_is_lock"));
    // Registered by the service, but its receiver has no branch for it.
    send("com.kk.locker.action_kill_locker_process");
    assertTrue(!activity.isFinishing());
    // key_destory_locker finishes the lock screen and writes key_is_lock back to false.
    send("key_destory_locker");
    assertTrue(activity.isFinishing());
    assertEquals("false", get("key_is_lock"));
  }
}
