package com.kk.locker.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.CalendarContract.Events;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.kk.locker.R;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The rules of the lock screen's event line: which event it picks, and when it hides. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEventViewTest {
    /**
     * One hour in milliseconds; every event time below is now plus or minus a multiple of it.
     */
    private static final long HOUR = 3600000L;

    @Before
    public void setUp() {
        CalendarProviderStandIn.register();
    }

    /**
     * Inserts one event row; calendarId is the id string that CalendarSettingsTest.calendar
     * returns, and begin and end are epoch milliseconds.
     */
    static void event(String calendarId, String title, long begin, long end) {
        ContentValues values = new ContentValues();
        values.put(Events.CALENDAR_ID, calendarId);
        values.put(Events.TITLE, title);
        values.put(Events.DTSTART, begin);
        values.put(Events.DTEND, end);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Events.CONTENT_URI, values);
    }

    private CalendarTextView show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View panel = LayoutInflater.from(activity).inflate(R.layout.calendar_panel, null);
        activity.setContentView(panel);
        // Runs main-looper work due within 10 ms so the view's posted load has finished before the
        // assertions.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        return (CalendarTextView) panel.findViewById(R.id.calendar_event);
    }

    @Test
    public void picksTheNextEventOfAChosenCalendarWithinAWeekAndHidesWithNone() {
        String work = CalendarSettingsTest.calendar("Work", 1, 1);
        String hidden = CalendarSettingsTest.calendar("Hidden", 0, 1);
        long now = System.currentTimeMillis();
        // Only Soon should win: Past ends before now, Not chosen sits in a calendar with visible 0
        // and so is not chosen by default, Later starts at +5 h after Soon's +2 h, and Next month
        // starts 30 days ahead, past a week.
        event(work, "Past", now - 3 * HOUR, now - 2 * HOUR);
        event(hidden, "Not chosen", now + HOUR, now + 2 * HOUR);
        event(work, "Later", now + 5 * HOUR, now + 6 * HOUR);
        event(work, "Soon", now + 2 * HOUR, now + 3 * HOUR);
        event(work, "Next month", now + 30 * 24 * HOUR, now + 31 * 24 * HOUR);

        CalendarTextView view = show();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.getText().toString().startsWith("Soon\n"));
        // beginMillis holds the start of the event the view picked, here now + 2 h.
        assertEquals(now + 2 * HOUR, view.beginMillis);

        // A saved choice without the work calendar leaves nothing to show, from the next minute tick.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet("pref_calendar_selected", Collections.<String>emptySet()).commit();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void aPressTurnsTheIconBlueAndTheReleaseClearsIt() {
        CalendarTextView view = show();
        long now = SystemClock.uptimeMillis();
        // Each press ends once with UP and once with CANCEL, and both endings must remove the
        // tint.
        for (int end : new int[] {MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            // The touch at (5, 5) lies inside the view, so the press reaches its touch handling.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            assertNotNull(view.icon.getColorFilter());
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, end, 5, 5, 0));
            assertNull(view.icon.getColorFilter());
        }
    }
}
