package com.kk.locker.calendar;

import static com.kk.locker.LockTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardPasswordView;
import com.kk.locker.LockTestSupport;
import com.kk.locker.R;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.util.MD5;
import com.kk.locker.util.SettingsUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The next event on the lock screen (theme android_l), and opening it. */
@RunWith(RobolectricTestRunner.class)
public class CalendarLockScreenTest {
    private static final long HOUR = 3600000L;
    private Application app;
    /**
     * Start of the Review event; the opened intent must carry it and begin + HOUR.
     */
    private long begin;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CalendarProviderStandIn.register();
        // A lock screen of an earlier test keeps its (static) mediator and context otherwise.
        LockTestSupport.reset();
        // Writes the default preferences first, so the theme and calendar values below override
        // them rather than being replaced by them.
        SettingsUtil.initDefaultPreferences(app);
        set("key_locker_theme", "android_l");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_calendar", true).commit();
        // Work is visible and synced, while Hidden has visible 0 and is not chosen by default.
        String work = CalendarSettingsTest.calendar("Work", 1, 1);
        String hidden = CalendarSettingsTest.calendar("Hidden", 0, 1);
        long now = System.currentTimeMillis();
        begin = now + 2 * HOUR;
        // Not chosen starts an hour before Review, so Review shows only if the unchosen calendar
        // is skipped.
        CalendarEventViewTest.event(hidden, "Not chosen", now + HOUR, now + 2 * HOUR);
        CalendarEventViewTest.event(work, "Review", begin, begin + HOUR);
    }

    private void set(String key, String value) {
        // Updates the row whose preferences_key equals key in the app's preference provider,
        // unlike enable_calendar, which goes to the default SharedPreferences.
        PreferencesUtil.updatePreference(app, PreferencesUtil.createKeyValues(key, value), "preferences_key = ? ", new String[] {key});
    }


    private CalendarTextView showLock() {
        // setup() takes the activity through create, start and resume; the 100 ms idle then lets
        // the lock screen's posted work build its views.
        Robolectric.buildActivity(LockerActivity.class).setup();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        CalendarTextView view = find(KeyguardHostView.instance, CalendarTextView.class);
        assertNotNull(view);
        // Drains the activities started while the lock screen came up, so a later
        // getNextStartedActivity returns only what the tap started.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return view;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idles 400 ms so delayed work that follows the tap has run before the caller checks for
        // an intent.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    private void assertEventOpened() {
        // The intent is read from the LockerActivity instance, which must have started it.
        Intent open = shadowOf(LockerActivity.getInstance()).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Strips the trailing /<id>, so the URI matches Events.CONTENT_URI whatever row id the
        // event was given.
        assertEquals(CalendarContract.Events.CONTENT_URI.toString(), open.getData().toString().replaceAll("/\\d+$", ""));
        assertEquals(begin, open.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(begin + HOUR, open.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        // Opening the event also finishes the lock screen activity.
        assertTrue(LockerActivity.getInstance().isFinishing());
    }

    @Test
    public void theLockScreenShowsTheNextEventOfAChosenCalendarAndATapOpensIt() {
        CalendarTextView view = showLock();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.getText().toString().startsWith("Review\n"));
        tap(view);
        assertEventOpened();
    }

    @Test
    public void underAPinTheEventOpensAfterThePin() {
        set("key_choose_password_view", "1");
        // The PIN is stored as the MD5 hash of its digits; the entry below types the plain digits.
        SettingsUtil.setPinCode(app, MD5.md5("2580"));
        tap(showLock());
        // The tap alone must start nothing while the PIN view stands in front.
        assertNull("nothing opens before the PIN", shadowOf(app).getNextStartedActivity());
        KeyguardPasswordView pin = find(KeyguardHostView.instance, KeyguardPasswordView.class);
        assertNotNull(pin);
        ((TextView) pin.findViewById(R.id.pin_entry)).setText("2580");
        pin.findViewById(R.id.pin_ok).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEventOpened();
    }
}
