/*
 * Robolectric test of the preference-list MainSettingActivity, reached through the system's
 * ACTION_APPLICATION_PREFERENCES intent. Its preview row starts TemporaryService, which in turn
 * starts LockerActivity. The test runs that service by hand, waits for the activity intent, and
 * builds the lock window to check for the clock and date views. The enable_screen_lock row then
 * starts and stops LockerService on alternate clicks and stores true or false in the preference
 * table.
 */
package com.kk.locker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.LockTestSupport;
import com.kk.locker.R;

import com.kk.locker.config.LockerActivity;
import com.kk.locker.service.LockerService;
import com.kk.locker.service.TemporaryService;
import com.kk.locker.util.SettingsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The preference-list main settings previews the lock screen and switches the locker. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingActivityTest {

    @Test
    public void previewShowsTheLockAndSwitchRunsTheLocker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsUtil.initDefaultPreferences(app);
        // The system's way into an app's own settings.
        Intent open = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(app.getPackageName());
        ResolveInfo found = app.getPackageManager().resolveActivity(open, 0);
        // Resolving the action rather than naming the class checks that the manifest routes it to
        // MainSettingActivity.
        assertEquals(MainSettingActivity.class.getName(), found.activityInfo.name);
        MainSettingActivity activity = Robolectric.buildActivity(MainSettingActivity.class,
                open.setClassName(app, found.activityInfo.name)).setup().get();

        PreferenceClicks.click(activity, "pre_preview_lock");
        Intent preview = shadowOf(app).getNextStartedService();
        assertEquals(TemporaryService.class.getName(), preview.getComponent().getClassName());
        // A started service intent is only recorded, so the service is created and given a start
        // command, with flags 0 and start id 1, to run its code.
        Robolectric.buildService(TemporaryService.class, preview).create().startCommand(0, 1);
        Intent lock = null;
        // This polls up to 100 times, 20 ms apart (about two seconds), because the lock activity
        // intent may not be recorded as soon as startCommand returns. If it never appears, lock
        // stays null and the next assertion fails.
        for (int i = 0; i < 100 && lock == null; i++) {
            Thread.sleep(20);
            lock = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(LockerActivity.class.getName(), lock.getComponent().getClassName());
        // The preview shows the stored theme's clock and date in the lock window.
        LockTestSupport.reset();
        Robolectric.buildActivity(LockerActivity.class, lock).setup();
        // Idling the main looper lets posted work finish before the time and date views are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        View host = KeyguardHostView.instance;
        assertNotNull(host.findViewById(R.id.time));
        assertNotNull(host.findViewById(R.id.date));

        PreferenceClicks.click(activity, "enable_screen_lock");
        assertEquals(LockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("true", PreferenceClicks.stored("key_enable_screen_lock"));
        // The same row clicked again turns the locker off and stops the service.
        PreferenceClicks.click(activity, "enable_screen_lock");
        assertEquals(LockerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("false", PreferenceClicks.stored("key_enable_screen_lock"));
    }
}
