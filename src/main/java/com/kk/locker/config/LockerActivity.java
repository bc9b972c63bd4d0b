/*
 * Full-screen lock screen activity. On creation it reads settings from default shared preferences
 * and from the database store behind PreferencesUtil into public static fields, which other
 * classes can read (PhoneListenerActivity uses keyguardMediator). It then sets window flags and
 * screen sizes, listens for call state and for a destroy broadcast, creates the widget host and
 * shows the KeyguardViewMediator, which is built only once per process. onResume stores
 * key_is_call_from_lock as true, and the phone listeners read that flag. onActivityResult handles
 * a picked widget (request 1) and its configuration (request 2), and onDestroy unregisters the
 * listeners and ends the process.
 */
package com.kk.locker.config;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.kk.locker.KeyguardViewMediator;
import com.kk.locker.R;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.setting.MainKKLockerSettingActivity;
import com.kk.locker.util.AppUtil;
import com.kk.locker.util.SettingsUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class LockerActivity extends Activity {

    public static Context context = null;
    /**
     * Both are read from default preferences in onCreate. liveWallpaperSupport picks the
     * transparent or the alpha theme, and systemWallpaper makes onCreate store the display size.
     */
    public static boolean systemWallpaper = false;
    public static boolean liveWallpaperSupport = false;

    /**
     * Replaced with a new host and manager on each onCreate and set to null in onDestroy;
     * onActivityResult uses appWidgetManager to look up a picked widget.
     */
    public static AppWidgetHost appWidgetHost;
    public static AppWidgetManager appWidgetManager;

    /**
     * Created only when still null, so one mediator lasts across activity instances in the
     * process; onCreate calls show() and PhoneListenerActivity dismisses it on an incoming call.
     */
    public static KeyguardViewMediator keyguardMediator;
    private TelephonyManager telephonyManager;
    private PhoneListenerActivity phoneListener;

    public static ArrayList randomKeys; // Holds the shuffled keys when random
                                        // keyboard enabled.
    public static String theme;
    public static boolean notifierEnabled;
    public static boolean notificationEnabled;
    public static boolean calendarEnabled;
    public static boolean preCreateMusicWidget;
    public static boolean quickUnlock;

    /**
     * These are parsed from string preferences with defaults 2, 0 and 0. A statusBarMode of 2 or 3
     * makes the window fullscreen and uses the full display height.
     */
    public static int urgentUnlockMode;
    public static int unlockAnimation;
    public static int statusBarMode;

    /**
     * screenWidth and screenHeight are pixel counts kept as decimal strings, worked out in
     * onCreate after taking off the status bar height and any side margin.
     */
    public static int passwordViewType;
    public static String screenWidth;
    public static String screenHeight;

    final public int unlockPatternMode = 2;
    final public int unlockPinMode = 3;
    /**
     * -1 means no flags were read; onCreate turns it into 0 before applying it.
     */
    private int systemUiFlags = -1;

    /**
     * Both are read from the database store in onCreate and checked again in onDestroy to decide
     * which switch broadcasts to send.
     */
    private boolean switchEnabled = false;
    boolean quickPanelAnywhere = false;
    /**
     * Registered for the destroy action in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver destroyReceiver = new LockerReceiver(this);
    /**
     * Set to the newest instance in onCreate and never cleared here.
     */
    private static LockerActivity instance;

    /**
     * Returns the most recently created activity, or null if none was created in this process.
     */
    public static LockerActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // prefs holds the default shared preferences for the wallpaper, display-size and random
        // keyboard keys read below.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs != null) {
            liveWallpaperSupport = prefs.getBoolean("enable_live_wallpaper_support", false);
            systemWallpaper = prefs.getBoolean("sys_wallpaper", false);
        }

        // With the system wallpaper option on, stores the display width and height in pixels under
        // two keys; commit writes them synchronously before onCreate goes on.
        if (systemWallpaper) {
            SharedPreferences.Editor editor = prefs.edit();
            @SuppressWarnings("deprecation")
            Display display = getWindowManager().getDefaultDisplay();
            editor.putInt("key_display_width", display.getWidth());
            editor.putInt("key_display_height", display.getHeight());
            editor.commit();
        }

        notificationEnabled = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("enable_notification", false);
        calendarEnabled = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("enable_calendar", false);
        preCreateMusicWidget = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("pre_create_music_widget", false);
        // These two come from the store as strings. Boolean.parseBoolean gives false for null or
        // for any value other than "true", ignoring case.
        switchEnabled = Boolean.parseBoolean(PreferencesUtil.getPreference(getApplicationContext(),
                SQLiteStore.columns, "preferences_key = ? ", new String[] {
                    "key_enable_switch"
                }, null));
        quickPanelAnywhere = Boolean.parseBoolean(PreferencesUtil.getPreference(
                getApplicationContext(), SQLiteStore.columns, "preferences_key = ? ", new String[] {
                    "key_quick_panel_anywhere"
                }, null));
        // The switch start broadcast goes out only when the switch is enabled and the quick panel
        // is not set to show anywhere.
        if (switchEnabled && !quickPanelAnywhere) {
            sendBroadcast(new Intent("com.kk.locker.action_start_switch"));
        }

        // Move the old style preference into the theme key
        String style = PreferenceManager.getDefaultSharedPreferences(this).getString(
                "key_locker_style", null);
        // A non-null legacy style is copied into key_locker_theme in the store and then removed
        // from shared preferences (putString with null removes the key), so this move happens
        // once.
        if (style != null) {
            ContentValues values = PreferencesUtil.createKeyValues("key_locker_theme", style);
            PreferencesUtil.updatePreference(this, values, "preferences_key = ? ", new String[] {
                "key_locker_theme"
            });
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("key_locker_style", null).commit();
        }

        theme = PreferencesUtil.getPreference(getApplicationContext(), SQLiteStore.columns,
                "preferences_key = ? ", new String[] {
                    "key_locker_theme"
                }, null);
        // The custom theme name is read only for theme "custom". Otherwise AppUtil.themePackageName
        // keeps whatever it held before.
        if ((theme != null) && theme.equals("custom")) {
            AppUtil.themePackageName = PreferencesUtil.getPreference(getApplicationContext(), SQLiteStore.columns,
                    "preferences_key = ? ", new String[] {
                        "key_locker_custom_theme"
                    }, null);
        }
        quickUnlock = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("quick_unlock",
                false);
        // Each mode is stored as a numeric string; for example a stored "3" gives 3, and a missing
        // key falls back to the default given.
        urgentUnlockMode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pre_urgent_unlock", "2"));
        unlockAnimation = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pre_unlock_anim", "0"));
        statusBarMode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pre_status_bar", "0"));
        // With the random keyboard on, randomKeys gets a new permutation of the digits 0 to 9.
        // Otherwise it keeps whatever it held before, which may be null.
        if (prefs.getBoolean("random_keyboard", false)) {
            randomKeys = new ArrayList();
            for (int num : shuffledKeys()) {
                randomKeys.add(num);
            }
        }
        // The store is marked as locked on every creation of this activity.
        ContentValues values = PreferencesUtil.createKeyValues("key_is_lock", "true");
        PreferencesUtil
                .updatePreference(this, values, "preferences_key = ? ", new String[] {
                    "key_is_lock"
                });
        if (MainKKLockerSettingActivity.getInstance() != null) {
            MainKKLockerSettingActivity.getInstance().finish();
        }
        notifierEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "enable_notifier", false);
        if (liveWallpaperSupport == true) {
            this.setTheme(R.style.KKTheme_Transparent);
        } else {
            this.setTheme(R.style.KKTheme_Alpha);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Applies the flags from AppUtil.getSystemUiFlags, with -1 changed to 0. Any exception is
        // logged, and the decor view's visibility is then left unchanged.
        try {
            systemUiFlags = AppUtil.getSystemUiFlags(getWindow().getDecorView());
            if(systemUiFlags == -1) {
                systemUiFlags = 0;
            }
            getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
        } catch(Exception e) {
            Log.e("lhj", "specialDeviceTransparetStatusBarFlag:" + e);
        }

        passwordViewType = SettingsUtil.getPasswordViewType(getApplicationContext());
        // Modes 2 and 3 hide the status bar, so the full height is usable; other modes subtract
        // the status bar height. For example 1920 px with a 75 px bar gives "1845". If
        // getStatusBarHeight fails it returns 0, and the full height is kept.
        if ((statusBarMode == 2) || (statusBarMode == 3)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            screenHeight = String.valueOf(getApplicationContext().getResources()
                    .getDisplayMetrics().heightPixels);
        } else {
            screenHeight = String.valueOf(getApplicationContext().getResources()
                    .getDisplayMetrics().heightPixels - getStatusBarHeight());
        }
        // With a side margin, 20 dp converted to pixels is taken off the width. For example, if
        // that comes to 40 px, 1080 becomes "1040".
        if (AppUtil.hasSideMargin(this)) {
            screenWidth = String.valueOf(getApplicationContext().getResources().getDisplayMetrics().widthPixels
                    - AppUtil.dipToPx(getApplicationContext(), 20.0F));
        } else {
            screenWidth = String.valueOf(getApplicationContext().getResources().getDisplayMetrics().widthPixels);
        }
        // A non-empty stored camera package name sets SettingsUtil.lockFlag; an empty one leaves
        // the flag as it was.
        if (!PreferencesUtil.getPreference(this, SQLiteStore.columns, "preferences_key = ? ",
                new String[] {
                    "key_camera_package_name"
                }, null).equals("")) {
            SettingsUtil.lockFlag = true;
        }
        // Call state changes go to a PhoneListenerActivity until onDestroy switches the listener
        // to LISTEN_NONE.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneListener = new PhoneListenerActivity();
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        sendBroadcast(new Intent("com.kk.locker.action_close_switch_panel"));
        registerReceiver(destroyReceiver, new IntentFilter("key_destory_locker"));
        // Create an instance of AppWidgetHost
        appWidgetHost = new LockerAppWidgetHost(getApplicationContext(), 1);
        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        // The mediator is built only on the first creation in the process, then shown on every
        // creation.
        if (keyguardMediator == null) {
            keyguardMediator = new KeyguardViewMediator(getApplicationContext(),
                    new LockPatternUtils(getApplicationContext()));
        }
        keyguardMediator.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page start and resume to the analytics agent; onPause reports the matching end
        // and pause.
        MobclickAgent.onPageStart("LockerActivity");
        MobclickAgent.onResume(this);
        // On resume the flag is stored as true. PhoneListenerActivity reads it when a call rings,
        // and PhoneListener reads it when a call ends and then resets it to false.
        ContentValues values = PreferencesUtil.createKeyValues("key_is_call_from_lock", "true");
        if (values != null) {
            PreferencesUtil.updatePreference(this, values, "preferences_key = ? ", new String[] {
                    "key_is_call_from_lock"
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LockerActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the exception is ignored so
        // the rest of the teardown still runs.
        try {
            unregisterReceiver(destroyReceiver);
        } catch (Exception e) {

        }
        // The switch stop broadcast is sent only when the quick panel is not set to show anywhere;
        // the first block also requires the switch to be enabled.
        if (switchEnabled && !quickPanelAnywhere) {
            sendBroadcast(new Intent("com.kk.locker.action_stop_switch"));
        }
        if (!quickPanelAnywhere) {
            sendBroadcast(new Intent("com.kk.locker.action_stop_switch"));
        }
        // Stops call state callbacks to phoneListener.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        appWidgetHost = null;
        appWidgetManager = null;
        if (randomKeys != null) {
            randomKeys = null;
        }
        // System.exit ends the process, so all static state here, including keyguardMediator and
        // the widget host, is gone and the next launch starts again from onCreate.
        System.exit(0);
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 brings a picked widget id. Request 2 follows widget configuration and
        // refreshes the widgets whatever the result code.
        switch (requestCode) {
            case 1: {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                if (data != null) {
                    // A missing extra gives 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID.
                    int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                    String widgetID = prefs.getString("key_widget_id", null);
                    // The stored ids form a comma-separated list; the new id is put first and each
                    // id is followed by a comma. For example "5,7," with new id 9 splits into 5
                    // and 7 (split drops the trailing empty part) and is saved as "9,5,7,".
                    // Nothing is saved if the key is absent.
                    if (widgetID != null) {
                        ArrayList temp = new ArrayList();
                        String widgetIDArray[] = widgetID.split(",");
                        for (int j = 0; j < widgetIDArray.length; j++) {
                            temp.add(widgetIDArray[j]);
                        }
                        temp.add(0, String.valueOf(appWidgetId));
                        StringBuilder id = new StringBuilder();
                        Iterator<String> iterator = temp.iterator();
                        while (iterator.hasNext()) {
                            id.append(iterator.next()).append(",");
                        }
                        prefs.edit().putString("key_widget_id", id.toString()).commit();
                    }

                    // A widget with a configure activity is configured first, and its result comes
                    // back as request 2. Otherwise this method calls itself with request 2 to
                    // refresh straight away.
                    if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                        AppWidgetProviderInfo appWidgetInfo = appWidgetManager
                                .getAppWidgetInfo(appWidgetId);
                        if (appWidgetInfo != null && appWidgetInfo.configure != null) {
                            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                            intent.setComponent(appWidgetInfo.configure);
                            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

                            startActivityForResult(intent, 2);
                        } else {
                            onActivityResult(2, android.app.Activity.RESULT_OK,
                                    data);
                        }
                    }
                }
            }
                break;
            case 2: {
                keyguardMediator.refreshWidgets(null);
                break;
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context in
     * PhoneListener, start the locker.
     */
    public static void launch(Context context) {
        Intent i = new Intent(context, LockerActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Ends the whole process at once.
     */
    public static void exitApp(){
        System.exit(0);
    }

    /**
     * Builds a random permutation of the digits 0 to 9 by drawing from a shrinking front part of
     * digits. Each drawn digit is swapped to position max-1 and max drops by one, so it cannot be
     * drawn again. For example, if the first draw is 3, result[0] is 3, digits[3] becomes 9,
     * digits[9] becomes 3, and the next draw uses the first 9 entries.
     */
    private static int[] shuffledKeys() {
        Random random = new Random();
        int[] digits = {
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9
        };
        int max = digits.length;
        int[] result = new int[10];
        for (int i = 0; i < 10; i++) {
            int j = Math.abs(random.nextInt()) % max;
            result[i] = digits[j];
            digits[j] = digits[max - 1];
            digits[max - 1] = result[i];
            max--;
        }
        return result;
    }

    /**
     * Replaced on each playLockSound call while lock sounds are on; soundId is the id of the
     * latest load.
     */
    static SoundPool soundPool;
    static int soundId;

    /**
     * Does nothing unless enable_locksound_button is on. Otherwise it builds a one-stream
     * SoundPool on the system stream, starts loading the stroke or back sound, and registers
     * SoundLoadListener, because SoundPool loads asynchronously and reports completion through
     * that listener.
     */
    public static void playLockSound(boolean stroke) {
        boolean lockSoundEnabled = PreferenceManager.getDefaultSharedPreferences(
                LockerApplication.getAppContext()).getBoolean("enable_locksound_button", false);
        if (lockSoundEnabled) {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
            if (stroke == true) {
                soundId = soundPool.load(LockerApplication.getAppContext(),
                        R.raw.pattern_stroke, 1);
            } else {
                soundId = soundPool.load(LockerApplication.getAppContext(),
                        R.raw.pattern_back, 1);
            }
            soundPool.setOnLoadCompleteListener(new SoundLoadListener());
        }
    }

    /**
     * Finds the internal status_bar_height resource id by reflection on
     * com.android.internal.R$dimen and converts it to pixels. Any failure is printed and gives 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(obj).toString());
            result = getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
