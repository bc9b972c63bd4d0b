/*
 * Checks that Robolectric starts the app's own application class, and that its static accessors
 * return that instance and a location manager. It also checks that ACRA crash reporting is
 * configured with a dialog text.
 */
package com.kk.locker.config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockerApplicationTest {

    @Test
    public void startsWithCrashReportsAndLocation() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LockerApplication);
        // assertSame requires the very same instance, not merely an equal context.
        assertSame(app, LockerApplication.getAppContext());
        assertNotNull(LockerApplication.getLocationManager());
        assertNotNull(ACRA.getErrorReporter());
        assertNotNull(ACRA.getConfig().resDialogText());
    }
}
