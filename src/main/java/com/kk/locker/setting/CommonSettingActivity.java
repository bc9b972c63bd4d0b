/*
 * Shows the common settings screen and manages the lock-screen wallpaper choice. onCreate loads
 * pref_settings_common, disables the lock-notification item on API 17 and lower, and picks the
 * screen-lock checkbox layout by keyguard security. The wallpaper list's value is an index into
 * wallpapers_entries, which sets its summary; live wallpaper support is enabled only while value
 * "1" is selected. A picked image comes back through onActivityResult. It is sent on to a crop
 * activity that writes temp.png, and the wallpaper action and size are saved in a multi-process
 * preferences file. The list is then set to index 2 and live wallpaper support is cleared.
 */
package com.kk.locker.setting;

import android.app.ActionBar;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.kk.locker.R;
import com.kk.locker.util.FileUtils;
import com.kk.locker.wallpaper.Wallpaper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class CommonSettingActivity extends PreferenceActivity {
    private KeyguardManager keyguardManager;
    /**
     * Starts true, so if isKeyguardSecure cannot be called the password-off layout is used.
     */
    private boolean keyguardSecure = true;
    private Preference disableScreenLockPref;
    ListPreference wallpaperPref;
    /**
     * Request codes for the activities whose results reach onActivityResult. They are compile-time
     * constants, which lets them serve as case labels.
     */
    private final int requestPickImage = 1;
    private final int requestCrop = 2;
    private final int requestWallpaperSettings = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.pref_settings_common);
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Preference disableNotificationPreference = findPreference("disable_lock_notification");
            disableNotificationPreference.setEnabled(false);
        }
        {
            ActionBar ab = getActionBar();
            if (ab != null) {
                ab.setTitle(R.string.pref_common_settings);
                Drawable bg = getResources().getDrawable(R.drawable.bg_actionbar);
                ab.setBackgroundDrawable(bg);
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setHomeButtonEnabled(true);
            }
        }
        disableScreenLockPref = findPreference("disable_system_screen_lock");
        try {
            // isKeyguardSecure appeared in API 16; on older platforms the NoSuchMethodError is
            // swallowed and the default stays.
            keyguardSecure = keyguardManager.isKeyguardSecure();
        } catch (NoSuchMethodError e) {
        }
        if (!keyguardSecure) {
            disableScreenLockPref.setLayoutResource(R.layout.default_checkbox_preference);
        } else {
            disableScreenLockPref.setLayoutResource(R.layout.password_off_checkbox_preference);
        }
        disableScreenLockPref.setOnPreferenceClickListener(new PermissionDialogClickListener(this));

        final Preference disableLockNotificationPref = findPreference("disable_lock_notification");
        if (disableLockNotificationPref != null) {
            disableLockNotificationPref.setOnPreferenceClickListener(new AppDetailsDialogClickListener(this));
        }
        wallpaperPref = (ListPreference) findPreference("key_wallpaper");
        if (wallpaperPref != null) {
            // The stored value is parsed as an index into wallpapers_entries, so value "1" shows
            // the second entry; every value must be a valid index string.
            wallpaperPref.setSummary(getResources().getStringArray(R.array
                    .wallpapers_entries)[Integer.parseInt(wallpaperPref.getValue())]);

            // sys_wallpaper defaults to true and key_wallpaper_action to 0 when unset, here both
            // read from the default shared preferences.
            boolean sys_wallpaper = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("sys_wallpaper", true);
            int wallpaperAction = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("key_wallpaper_action", 0);
            // (value + 1) == 1 holds only for value 0; with the system-wallpaper flag still true
            // and no recorded action, the selection moves to "1".
            if ((Integer.parseInt(wallpaperPref.getValue()) + 1) == 1 && sys_wallpaper && wallpaperAction == 0) {
                wallpaperPref.setValue("1");
            }
            wallpaperPref.setOnPreferenceChangeListener(new WallpaperChangeListener(this));
        }

        CheckBoxPreference lockLivePaper = (CheckBoxPreference) findPreference("enable_live_wallpaper_support");
        if (lockLivePaper != null) {
            // This code assumes wallpaperPref is non-null whenever the live wallpaper checkbox
            // exists.
            // Live wallpaper support can be toggled only while wallpaper "1" is selected.
            if (wallpaperPref.getValue().equals("1")) {
                lockLivePaper.setEnabled(true);
            } else {
                lockLivePaper.setEnabled(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommonSettingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommonSettingActivity");
        MobclickAgent.onResume(this);
        // onActivityResult runs before onResume, so this refresh shows an index set there.
        if (wallpaperPref != null) {
            wallpaperPref.setSummary(getResources().getStringArray(R.array
                    .wallpapers_entries)[Integer.parseInt(wallpaperPref.getValue())]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. A pick result with null data returns early and skips
        // super.onActivityResult, and a crop result has no case of its own.
        switch (requestCode) {
            case requestPickImage: {
                if (data != null) {
                    Uri firstUri = data.getData();
                    // The real screen size is both the crop aspect ratio and the output size. For
                    // example, 1080×1920 gives aspect 1080:1920 and a 1080×1920 output.
                    Point windowSize = Wallpaper.getRealSize(getWindowManager().getDefaultDisplay());
                    int wX = windowSize.x;
                    int wY = windowSize.y;
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(firstUri, "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", wX);
                    intent.putExtra("aspectY", wY);
                    intent.putExtra("outputX", wX);
                    intent.putExtra("outputY", wY);
                    intent.putExtra("scale", true);
                    // Without a crop activity nothing is committed and the selection stays as it was.
                    if (intent.resolveActivity(getPackageManager()) == null) {
                        break;
                    }
                    // temp.png is created, with its parent directories, only if missing; an
                    // IOException is logged and the crop still targets that path.
                    File file = new File(FileUtils.getWallpapersDir(), "temp.png");
                    if (!file.exists()) {
                        try {
                            if (!file.getParentFile().exists())
                                file.getParentFile().mkdirs();
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    file.getAbsolutePath();
                    Uri uri = Uri.fromFile(file);
                    // The crop writes into temp.png's Uri, and return-data false keeps the image
                    // out of the result intent.
                    intent.putExtra("output", uri);
                    intent.putExtra("return-data", false);
                    // MODE_MULTI_PROCESS makes the file reload changes written by other processes.
                    // Action 2 and the crop size are committed before the crop activity starts.
                    SharedPreferences sharedPreferences = getSharedPreferences
                            ("sp_wallpapers_shared_preferences_name",
                                    MODE_MULTI_PROCESS);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("key_wallpaper_action", 2);
                    editor.putInt("key_WallpaperX", wX);
                    editor.putInt("key_WallpaperY", wY);

                    SharedPreferences defaultSharedPreferences =
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    defaultSharedPreferences.edit().putBoolean("sys_wallpaper", false).commit();

                    editor.commit();
                    // Index 2 selects that entry's value, and live wallpaper support is then
                    // cleared to match the rule that only "1" allows it.
                    wallpaperPref.setValueIndex(2);
                    disableLiveWallpaperSupport();

                    // The crop activity was resolved above, so this error is not expected here.
                    try {
                        startActivityForResult(intent, requestCrop);
                    } catch (ActivityNotFoundException anf) {
                    }
                    break;
                } else {
                    return;
                }
            }
            case requestWallpaperSettings: {
                // On return from wallpaper settings, a recorded action of 1 moves the list to
                // index 2; any other value leaves it unchanged.
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences
                        ("sp_wallpapers_shared_preferences_name", MODE_MULTI_PROCESS);
                if (sharedPreferences.getInt("key_wallpaper_action", 0) == 1) {
                    wallpaperPref.setValueIndex(2);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Disables and unchecks the live-wallpaper checkbox and commits false for its key in the
     * default preferences. The checkbox must exist in pref_settings_common, as findPreference's
     * result is used without a null check.
     */
    final void disableLiveWallpaperSupport() {
        Preference livePreferences = findPreference("enable_live_wallpaper_support");
        livePreferences.setEnabled(false);
        CheckBoxPreference pref = (CheckBoxPreference) findPreference("enable_live_wallpaper_support");
        pref.setChecked(false);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sharedPreferences.edit().putBoolean("enable_live_wallpaper_support", false).commit();
    }
}
