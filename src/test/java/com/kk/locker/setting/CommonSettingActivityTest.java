/*
 * Robolectric tests that the wallpaper list preference of CommonSettingActivity decides what the
 * lock window draws behind it, and that its guidance dialogs open the system security and
 * app-details pages. Each wallpaper case is checked through lockBackground, which builds a new
 * LockerActivity and samples the centre of its background. pickGalleryImage drives the gallery
 * choice by answering the picker's result and idling the main looper. The crop case registers a
 * fake crop activity, and the test then writes the file that the crop intent names as its output.
 */
package com.kk.locker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.LockTestSupport;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.util.SettingsUtil;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The wallpaper choice is stored for the lock screen; the guidance dialogs open the system pages. */
@RunWith(RobolectricTestRunner.class)
public class CommonSettingActivityTest {

    /** The centre colour that the lock window's background draws, or 0 with none. */
    private static int lockBackground() {
        LockTestSupport.reset();
        SettingsUtil.initDefaultPreferences(RuntimeEnvironment.getApplication());
        // The lock window is built again on every call, so the colour reflects the preferences as
        // they stand at that moment.
        Robolectric.buildActivity(LockerActivity.class).setup();
        // The background is read from the host view's parent, the container of the lock window.
        Drawable background = ((View) KeyguardHostView.instance.getParent()).getBackground();
        if (background == null) {
            return 0;
        }
        // Drawing into a 20 by 20 bitmap and reading pixel (10, 10) gives the centre colour,
        // whatever kind of drawable the background is.
        Bitmap drawn = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        background.setBounds(0, 0, 20, 20);
        background.draw(new Canvas(drawn));
        // The alpha byte is forced to full so a drawn colour compares equal to opaque constants
        // such as Color.BLUE. For example, 0x000000FF becomes 0xFF0000FF.
        return drawn.getPixel(10, 10) | 0xFF000000;
    }

    /**
     * Native graphics mode makes bitmaps hold the pixels that are really drawn or decoded, which
     * lockBackground and the PNG round trip below depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperChoiceDefaultSystemAndCroppedGalleryImage() throws Exception {
        CommonSettingActivity activity = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences wallpapers = activity.getSharedPreferences("sp_wallpapers_shared_preferences_name", Context.MODE_PRIVATE);

        // Entry 0 turns the system wallpaper off, and the lock then draws the fixed colour
        // 0xFF263238.
        PreferenceClicks.choose(activity, "key_wallpaper", 0);
        assertFalse(prefs.getBoolean("sys_wallpaper", true));
        assertEquals(0xFF263238, lockBackground());
        // Entry 1 uses the system wallpaper, which also enables the live wallpaper option checked
        // next.
        PreferenceClicks.choose(activity, "key_wallpaper", 1);
        assertTrue(prefs.getBoolean("sys_wallpaper", false));
        assertTrue(activity.findPreference("enable_live_wallpaper_support").isEnabled());
        Bitmap system = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        system.eraseColor(Color.BLUE);
        WallpaperManager.getInstance(activity).setBitmap(system);
        assertEquals(Color.BLUE, lockBackground());
        // The system bitmap is cleared and live wallpaper support is switched on, so the lock
        // window gets no background, which lockBackground reports as 0.
        WallpaperManager.getInstance(activity).setBitmap(null);
        PreferenceClicks.click(activity, "enable_live_wallpaper_support");
        assertEquals(0, lockBackground());

        // This registers a made-up app that answers the crop action for images. Without it, the
        // gallery choice takes the no-crop path tested below.
        ComponentName cropApp = new ComponentName("com.example.gallery", "com.example.gallery.Crop");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(cropApp);
        IntentFilter cropFilter = new IntentFilter("com.android.camera.action.CROP");
        cropFilter.addCategory(Intent.CATEGORY_DEFAULT);
        cropFilter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(cropApp, cropFilter);
        pickGalleryImage(activity);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop output is temp.png inside a .Wallpapers folder. The choice is recorded both as
        // action 2 in the wallpaper preferences file and as list value 2.
        assertTrue(((Uri) crop.intent.getParcelableExtra("output")).getPath().endsWith(".Wallpapers/temp.png"));
        assertEquals(2, wallpapers.getInt("key_wallpaper_action", 0));
        assertEquals("2", activity.wallpaperPref.getValue());
        // The crop app writes the picture to the output file.
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        // Writing a PNG to the path in the crop intent does the crop app's part, and the lock then
        // shows that picture.
        FileOutputStream out = new FileOutputStream(((Uri) crop.intent.getParcelableExtra("output")).getPath());
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        assertEquals(Color.GREEN, lockBackground());
    }

    /**
     * Chooses entry 2, answers the picker it started with RESULT_OK and a media content URI, then
     * idles the main looper. Idling ensures the activity's result handling, including any crop
     * launch, has run before the caller checks.
     */
    private static void pickGalleryImage(CommonSettingActivity activity) {
        PreferenceClicks.choose(activity, "key_wallpaper", 2);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With no crop activity registered, picking a gallery image starts nothing further. The
     * earlier system wallpaper choice, its list value and its stored flag stay as they were.
     */
    @Test
    public void galleryImageWithoutCropAppKeepsTheChoice() {
        CommonSettingActivity activity = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
        PreferenceClicks.choose(activity, "key_wallpaper", 1);
        pickGalleryImage(activity);
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("1", activity.wallpaperPref.getValue());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("sys_wallpaper", false));
        // 0 is the default passed to getInt, so this checks that no wallpaper action was stored.
        assertEquals(0, activity.getSharedPreferences("sp_wallpapers_shared_preferences_name", Context.MODE_PRIVATE).getInt("key_wallpaper_action", 0));
    }

    /**
     * Each guidance preference shows a dialog whose positive button opens a system settings page.
     * For the notification page, that is the details screen of this package.
     */
    @Test
    public void guidanceDialogsOpenTheSystemPages() {
        CommonSettingActivity activity = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
        PreferenceClicks.click(activity, "disable_system_screen_lock");
        PreferenceClicks.confirm();
        assertEquals("android.settings.SECURITY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        PreferenceClicks.click(activity, "disable_lock_notification");
        PreferenceClicks.confirm();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.kk.locker", details.getDataString());
    }
}
