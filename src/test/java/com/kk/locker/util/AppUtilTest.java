package com.kk.locker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.kk.locker.config.LockPatternUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    /** A PIN stored as the PIN setup stores it (MD5.md5 of the trimmed PIN) passes the lock screen's check. */
    @Test
    public void pinSetInTheSettingsPassesTheLockScreenCheck() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsUtil.initDefaultPreferences(context);
        SettingsUtil.setPinCode(context, MD5.md5(" 1234 ".trim()));

        LockPatternUtils utils = new LockPatternUtils(context);
        assertTrue(utils.verifyPassword("1234"));
        assertTrue(utils.verifyPassword("1234 "));
        assertFalse(utils.verifyPassword("1235"));
        // The stored form is the standard MD5 hex digest, as PINs copied from older settings are.
        assertEquals("81dc9bdb52d04dc20036dbd8313ed055", SettingsUtil.getPinCode(context));
    }

    @Test
    public void isPackageInstalledForInstalledMissingAndNullPackage() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppUtil.isPackageInstalled(context, context.getPackageName()));
        assertFalse(AppUtil.isPackageInstalled(context, "com.kk.locker.theme.missing"));
        assertFalse(AppUtil.isPackageInstalled(context, null));
    }
}
