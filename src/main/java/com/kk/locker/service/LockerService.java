/*
 * Foreground service that keeps the locker active. onCreate listens for call state, registers
 * LockerEventReceiver for screen, panel, time and other broadcasts, and starts in the foreground
 * with a notification. Package-private fields are shared with its runnables and receiver:
 * delayHandler runs the one-shot lock posted by scheduleLock, watchHandler reposts the 200 ms
 * foreground check, and countdownHandler reposts the 800 ms countdown. The last two compare
 * getForegroundPackage with the stored state before launching LockerActivity. showGestureView
 * creates the PanelManager lazily, and onDestroy releases it and cancels every pending runnable.
 */
package com.kk.locker.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.kk.locker.config.LockerActivity;
import com.kk.locker.config.PhoneListener;
import com.kk.locker.panel.PanelManager;
import com.kk.locker.util.AppInfoTipController;
import com.kk.locker.util.SettingsUtil;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Locale;

public class LockerService
  extends Service
{
  /**
   * Static, so onDestroy can unregister the receiver that onCreate registered; each onCreate
   * replaces it.
   */
  public static BroadcastReceiver screenReceiver;
  public static boolean running = false;
  private TelephonyManager telephonyManager;
  String nextAlarm;
  PanelManager panelManager;
  private PhoneListener phoneListener;
  /**
   * Compared with getForegroundPackage by the 200 ms watch in ForegroundCheckRunnable.
   */
  String lockedPackage;
  /**
   * Ticks left in the 800 ms countdown; the starting 60 lasts about 48 seconds once
   * LockTimerRunnable starts decrementing it.
   */
  int countdown = 60;
  private final int checkDelayMs = 800;
  private int notificationId = 911357522;
  /**
   * Handlers created without a Looper bind to the Looper of the thread that constructs the
   * service, so every runnable here runs on that thread.
   */
  Handler delayHandler = new Handler();
  Runnable delayRunnable = new ShowLockRunnable(this);
  Handler watchHandler;
  Runnable watchRunnable;
  Handler countdownHandler = new Handler();
  Runnable countdownRunnable = new LockTimerRunnable(this);
  /**
   * Matched as a substring of the foreground package. targetSeen records that the target was in
   * front at least once, so leaving it afterwards triggers the lock.
   */
  String targetProcess;
  boolean targetSeen;
  String delaySetting;
  AppInfoTipController tipController;
  
  public LockerService()
  {
    this.watchHandler = new Handler();
    this.watchRunnable = new ForegroundCheckRunnable(this);
  }
  
  static String formatCurrentTime(Context context)
  {
    // E is the weekday, H a 24-hour hour, h a 12-hour hour with a for am/pm, and m the minutes;
    // getBestDateTimePattern orders these for the default locale.
    String skeleton = DateFormat.is24HourFormat(context) ? "EHm" : "Ehma";
    return DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton), System.currentTimeMillis()).toString();
  }
  
  public IBinder onBind(Intent intent)
  {
    return null;
  }
  
  public void onCreate()
  {
    super.onCreate();
    this.phoneListener = new PhoneListener();
    this.telephonyManager = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));
    // Phone state goes to PhoneListener until onDestroy passes LISTEN_NONE to stop listening.
    this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    this.nextAlarm = Settings.System.getString(getContentResolver(), "next_alarm_formatted");
    screenReceiver = new LockerEventReceiver(this);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_SCREEN_ON);
    intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    intentFilter.addAction("com.kk.locker.action_start_switch");
    intentFilter.addAction("com.kk.locker.action_stop_switch");
    intentFilter.addAction("com.kk.locker.action_open_switch_panel");
    intentFilter.addAction("com.kk.locker.action_close_switch_panel");
    intentFilter.addAction("com.kk.locker.ACTION_DISMISS_NOTIFICATION");
    intentFilter.addAction("com.kk.lock.ACTION_OPEN_CAMERA");
    intentFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
    intentFilter.addAction("com.kk.locker.action_kill_locker_process");
    intentFilter.addAction(Intent.ACTION_TIME_TICK);
    intentFilter.setPriority(1000);
    registerReceiver(screenReceiver, intentFilter);
    try
    {
      Intent intent = new Intent();
      intent.setAction("com.kk.locker.ACTION_DISMISS_NOTIFICATION");
      // Tapping the notification sends ACTION_DISMISS_NOTIFICATION, one of the actions the
      // receiver above listens for.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
      Notification notification = new NotificationCompat.Builder(this).setContentIntent(pendingIntent).setSmallIcon(2130837582).setWhen(System.currentTimeMillis()).setAutoCancel(false).setContentTitle(getString(2131296262)).setContentText(getString(2131296503)).getNotification();
      notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
      // The priority is set through reflection. If this or anything else in the block throws, the
      // catch still starts in the foreground with a bare Notification.
      notification.getClass().getField("priority").setInt(notification, Notification.PRIORITY_MIN);
      // The service stays in the foreground with this notification until onDestroy calls
      // stopForeground(true).
      startForeground(this.notificationId, notification);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Notification notification = new Notification();
      notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
      startForeground(this.notificationId, notification);
    }
  }
  
  static void scheduleLock(LockerService service)
  {
    // map the stored delay option to minutes
    int minutes = Integer.parseInt(service.delaySetting);
    // E.g. "3" maps to 15 minutes, giving 900000 ms. Values other than 2, 3 and 4 are used as
    // minutes directly, so "1" waits 60000 ms. A null or non-numeric setting makes parseInt throw
    // NumberFormatException.
    if (minutes == 2) {
      minutes = 5;
    } else if (minutes == 3) {
      minutes = 15;
    } else if (minutes == 4) {
      minutes = 30;
    }
    int delay = minutes * 60 * 1000;
    // Removing any pending run first means a new call replaces the earlier schedule instead of
    // adding a second lock.
    service.delayHandler.removeCallbacks(service.delayRunnable);
    service.delayHandler.postDelayed(service.delayRunnable, delay);
  }
  
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    SettingsUtil.resetLockState(getApplicationContext());
    // Only a start that carries extra_boot_completed set to true disables the keyguard and
    // launches the lock screen. A null intent, as on a system restart, skips this.
    if ((intent != null) && (intent.getBooleanExtra("extra_boot_completed", false)))
    {
      ((KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("keyguard").disableKeyguard();
      LockerActivity.launch(this);
    }
    return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    // The panel is closed while panelManager still exists, before it is released and set to null.
    stopPanel();
    stopForeground(true);
    if (screenReceiver != null) {
      unregisterReceiver(screenReceiver);
    }
    if (this.panelManager != null) {
      this.panelManager.release();
    }
    this.panelManager = null;
    running = false;
    // Passing LISTEN_NONE stops the phone-state updates registered in onCreate.
    this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
    // Pending callbacks on all three handlers are removed, so no runnable relaunches
    // LockerActivity after the service is gone.
    if ((this.watchHandler != null) && (this.watchRunnable != null)) {
      this.watchHandler.removeCallbacks(this.watchRunnable);
    }
    this.delayHandler.removeCallbacks(this.delayRunnable);
    this.countdownHandler.removeCallbacks(this.countdownRunnable);
    stopSelf();
  }
  
  public static void startLocker(Context context)
  {
    context.startService(new Intent(context, LockerService.class));
  }
  
  public static void stopService(Context context)
  {
    context.stopService(new Intent(context, LockerService.class));
  }
  
  /**
   * Creates the PanelManager on first use; later calls reuse it and attach the gesture handle
   * again.
   */
  static void showGestureView(LockerService service)
  {
    if (service.panelManager == null) {
      service.panelManager = new PanelManager(service);
    }
    service.panelManager.getGestureView().attachHandle();
  }
  
  /**
   * Any exception from closing the panel is swallowed, so callers such as onDestroy and stopSwitch
   * continue.
   */
  final void stopPanel()
  {
    if (this.panelManager != null)
    {
      try
      {
        this.panelManager.getGestureView().closePanel();
      }
      catch (Exception e) {}
    }
  }
  
  /**
   * Closes the panel and removes the edge handle window.
   */
  final void stopSwitch()
  {
    stopPanel();
    if (this.panelManager != null)
    {
      try
      {
        this.panelManager.getGestureView().detachHandle();
      }
      catch (Exception e) {}
    }
  }
  
  /**
   * Does nothing before showGestureView has created the manager; exceptions are swallowed as in
   * stopPanel.
   */
  static void hidePanel(LockerService service)
  {
    if (service.panelManager != null)
    {
      try
      {
        service.panelManager.hidePanel();
      }
      catch (Exception e) {}
    }
  }
  
  static void showPanel(LockerService service)
  {
    if (service.panelManager != null)
    {
      try
      {
        service.panelManager.showPanel();
      }
      catch (Exception e) {}
    }
  }
  
  final String getForegroundPackage()
  {
    String packageName = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {
      Field field;
      try
      {
        field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
      }
      catch (Exception e)
      {
        e.printStackTrace();
        field = null;
      }
      // Takes the first process that is IMPORTANCE_FOREGROUND with processState 2. If none
      // matches, or the field was not found (getInt on a null field throws and is caught), null is
      // returned.
      Iterator<ActivityManager.RunningAppProcessInfo> iterator = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().iterator();
      ActivityManager.RunningAppProcessInfo runningAppProcessInfo;
      while (true)
      {
        if (!iterator.hasNext())
        {
          runningAppProcessInfo = null;
          break;
        }
        runningAppProcessInfo = iterator.next();
        if (runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
          continue;
        }
        // the hidden processState field; 2 is taken as the top process
        Integer processState;
        try
        {
          processState = field.getInt(runningAppProcessInfo);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          processState = null;
        }
        if ((processState != null) && (processState.intValue() == 2)) {
          break;
        }
      }
      if (runningAppProcessInfo != null) {
        packageName = runningAppProcessInfo.processName;
      }
      return packageName;
    }
    // Before Lollipop, the top activity of the most recent task gives the package.
    packageName = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getPackageName();
    return packageName;
  }
}
