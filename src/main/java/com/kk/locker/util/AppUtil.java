package com.kk.locker.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.kk.locker.config.LockerApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers shared by the lock screen, the settings, the theme store and the quick panel.
 */
public class AppUtil {

    /** Package of the custom theme in use (set by LockerActivity, read by the custom theme view). */
    public static String themePackageName;
    /** Package whose install or removal reloads the theme store pages. */
    public static String targetPackage;
    /** Brightness chosen on the quick panel, 0-255. */
    public static int brightnessLevel;

    /**
     * Returns the device's own "transparent background" system UI flag when the View class
     * declares one, or -1 when it has none.
     */
    public static int getSystemUiFlags(View view) {
        try {
            return view.getClass().getField("SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND").getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }

    /** True on large screens, where the lock screen keeps a margin at the sides. */
    public static boolean hasSideMargin(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /** Opens the package's page in the Play Store app, or on the web when that app is missing. */
    public static void openMarketPage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    /** Shares this app's store page through a chooser. */
    public static void shareApp(Activity activity) {
        share(activity, activity.getString(com.kk.locker.R.string.app_name), activity.getPackageName());
    }

    public static void sendEmail(Context context, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(intent, subject);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts an installed package, or opens its store page when it is not installed. */
    public static void openPackage(Context context, String packageName) {
        Intent intent = null;
        if (isPackageInstalled(context, packageName)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        if (intent == null) {
            openMarketPage(context, packageName);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Shares a theme's store page through a chooser titled with the theme's name. */
    public static void showDetails(Context context, String title, String packageName) {
        share(context, title, packageName);
    }

    /** Shares this app's store page. */
    public static void showOwnDetails(Context context) {
        share(context, context.getString(com.kk.locker.R.string.app_name), context.getPackageName());
    }

    private static void share(Context context, String title, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + " https://play.google.com/store/apps/details?id=" + packageName);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void uninstallPackage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The packages of the list that are not installed yet, in the list's order. */
    public static List filterPackages(Context context, List packageNames) {
        List<String> result = new ArrayList<String>();
        for (Object name : packageNames) {
            if (!isPackageInstalled(context, (String) name)) {
                result.add((String) name);
            }
        }
        return result;
    }

    /** The action of this app's launch intent. */
    public static String getLaunchAction(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return Intent.ACTION_MAIN;
        }
        return intent.getAction();
    }

    /** Non-null while a music player is playing. */
    public static Object getPlayingMusicApp() {
        return getActiveAudio();
    }

    /** Non-null while a music player is playing, so its track can be shown. */
    public static Object getMediaController() {
        return getActiveAudio();
    }

    private static AudioManager getActiveAudio() {
        Context context = LockerApplication.getAppContext();
        if (context == null) {
            return null;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMusicActive() ? audioManager : null;
    }

    public static boolean isMobileDataEnabled(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.isDataEnabled();
    }

    /** Needs the phone's own permission; without it the mobile network settings open instead. */
    public static void setMobileDataEnabled(Context context, boolean enabled) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            telephonyManager.setDataEnabled(enabled);
        } catch (SecurityException e) {
            Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(enabled);
    }

    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** Needs the system's permission; without it the airplane mode settings open instead. */
    public static void setAirplaneMode(Context context, boolean on) {
        try {
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", on);
            context.sendBroadcast(intent);
        } catch (SecurityException e) {
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static void setBluetoothEnabled(boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (enabled) {
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    /** Screen brightness, 0-255. */
    public static int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /** Music volume on a 0-255 scale. */
    public static int getVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max == 0) {
            return 0;
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 255 / max;
    }

    /** Sets the music volume from a 0-1 fraction. */
    public static void setVolume(Context context, float fraction) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(fraction * max), 0);
    }
}
