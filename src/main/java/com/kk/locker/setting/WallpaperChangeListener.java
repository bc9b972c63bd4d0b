/*
 * Reacts to changes of the wallpaper source list, setting the summary from wallpapers_entries for
 * the chosen index. Choices 0 and 1 write the sys_wallpaper flag to default preferences and reset
 * key_wallpaper_action in a separate multi-process preferences file. Choice 2 opens an image
 * chooser whose result returns to the activity with request code 1, and it rejects the change so
 * the stored choice stays as it was.
 */
package com.kk.locker.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.kk.locker.R;
import com.umeng.analytics.MobclickAgent;

final class WallpaperChangeListener implements Preference.OnPreferenceChangeListener {
    final CommonSettingActivity activity;

    WallpaperChangeListener(CommonSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The new value arrives as a string index, so "1" parses to 1 and picks the second entry
        // of the array.
        int selection = Integer.parseInt(String.valueOf(newValue));
        this.activity.wallpaperPref.setSummary(this.activity.getResources().getStringArray(R.array.wallpapers_entries)[selection]);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit();
        SharedPreferences.Editor backupEditor = this.activity.getApplicationContext().getSharedPreferences("sp_wallpapers_shared_preferences_name", Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS).edit();
        if (selection == 0) {
            // The default wallpaper turns off live-wallpaper support, while the launcher wallpaper
            // enables that preference again below.
            this.activity.disableLiveWallpaperSupport();
            editor.putBoolean("sys_wallpaper", false);
            backupEditor.putInt("key_wallpaper_action", 0);
            MobclickAgent.onEvent(this.activity, "click_use_default_wallpaper");
        } else if (selection == 1) {
            this.activity.findPreference("enable_live_wallpaper_support").setEnabled(true);
            editor.putBoolean("sys_wallpaper", true);
            backupEditor.putInt("key_wallpaper_action", 0);
            MobclickAgent.onEvent(this.activity, "click_use_launcher_wallpaper");
        } else if (selection == 2) {
            Intent intent = new Intent().setType("image/*");
            // Before KitKat the chooser uses GET_CONTENT and from KitKat on it uses PICK; if no
            // activity handles PICK, the catch retries with GET_CONTENT.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent.setAction("android.intent.action.GET_CONTENT");
            } else {
                intent.setAction("android.intent.action.PICK");
            }
            try {
                this.activity.startActivityForResult(Intent.createChooser(intent, this.activity.getString(R.string.select_wallpaper)), 1);
            } catch (ActivityNotFoundException e) {
                intent.setAction("android.intent.action.GET_CONTENT");
                this.activity.startActivityForResult(Intent.createChooser(intent, this.activity.getString(R.string.select_wallpaper)), 1);
            }
            MobclickAgent.onEvent(this.activity, "click_use_gallery_wallpaper");
            // Returning here skips both commits, although the summary was already changed above.
            return false;
        }
        editor.commit();
        backupEditor.commit();
        return true;
    }
}
