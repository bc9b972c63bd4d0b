package com.kk.locker.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing the calendars whose events the lock screen shows. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSettingsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CalendarProviderStandIn.register();
    }

    /**
     * Inserts one calendar with visible and synced as 0/1 flags and returns its row id as a
     * string, the form used for an event's calendar_id and in the saved set.
     */
    static String calendar(String name, int visible, int synced) {
        ContentValues values = new ContentValues();
        values.put(Calendars.CALENDAR_DISPLAY_NAME, name);
        values.put(Calendars.ACCOUNT_NAME, name.toLowerCase() + "@example.org");
        values.put(Calendars.VISIBLE, visible);
        values.put(Calendars.SYNC_EVENTS, synced);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(Calendars.CONTENT_URI, values);
        return uri.getLastPathSegment();
    }

    /** Opens the preference's dialog and waits for its calendar list (queried in the background). */
    private AlertDialog openDialog(CalendarSettingsActivity activity) throws InterruptedException {
        // Finds the preference's position in the root adapter and clicks that row of the list, as
        // a user's tap would, which opens the dialog.
        ListAdapter rows = activity.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if ("pref_calendar_selected".equals(((Preference) rows.getItem(i)).getKey())) {
                activity.getListView().performItemClick(null, i, i);
            }
        }
        AlertDialog dialog = (AlertDialog) ((CalendarSelectionPreference) activity.findPreference("pref_calendar_selected")).getDialog();
        // Polls at most 200 times, 10 ms apart (about 2 s), running main-looper work each time,
        // and stops as soon as the list has rows; if it stays empty, the dialog is still returned
        // and the caller's asserts fail.
        for (int i = 0; i < 200 && dialog.getListView().getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dialog;
    }

    /** The Calendar provider of a phone that denies this app the calendar permission. */
    public static class DeniedCalendarProvider extends CalendarProviderStandIn {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query throws, as the system provider does for an app without the calendar
            // permission.
            throw new SecurityException("no READ_CALENDAR");
        }
    }

    @Test
    public void withoutTheCalendarPermissionTheScreenOpensWithNoCalendar() {
        // Registering under the same authority replaces the provider that setUp registered.
        Robolectric.setupContentProvider(DeniedCalendarProvider.class, CalendarContract.AUTHORITY);
        CalendarSettingsActivity activity = Robolectric.buildActivity(CalendarSettingsActivity.class).setup().get();
        assertEquals("0 of 0 calendars shown", activity.findPreference("pref_calendar_selected").getSummary().toString());
    }

    @Test
    public void visibleSyncedCalendarsAreChosenAndUntickingOneIsSaved() throws Exception {
        // Work and Home are visible and synced, Hidden is synced but not visible, and Local is
        // visible but not synced. The summary of "2 of 3" means Local is left out of the list and
        // Hidden is listed but not chosen by default.
        String work = calendar("Work", 1, 1);
        String home = calendar("Home", 1, 1);
        calendar("Hidden", 0, 1);
        calendar("Local", 1, 0);

        CalendarSettingsActivity activity = Robolectric.buildActivity(CalendarSettingsActivity.class).setup().get();
        Preference pref = activity.findPreference("pref_calendar_selected");
        assertEquals("2 of 3 calendars shown", pref.getSummary().toString());

        AlertDialog dialog = openDialog(activity);
        ListView list = dialog.getListView();
        assertEquals(3, list.getAdapter().getCount());
        View workRow = null;
        for (int i = 0; i < 3; i++) {
            // A null convertView makes the adapter build a fresh row, so each checkbox reflects
            // the current choice.
            View row = list.getAdapter().getView(i, null, list);
            CheckBox box = (CheckBox) row.findViewById(com.kk.locker.R.id.calendar_item_check);
            // The adapter's item id is the calendar's row id, compared as a string with the ids
            // from calendar().
            String id = String.valueOf(list.getAdapter().getItemId(i));
            assertEquals(id.equals(work) || id.equals(home), box.isChecked());
            if (id.equals(work)) {
                workRow = row;
            }
        }
        // Clicking the row toggles its checkbox.
        workRow.performClick();
        assertFalse(((CheckBox) workRow.findViewById(com.kk.locker.R.id.calendar_item_check)).isChecked());
        // The positive button saves the choice; idling runs any posted work before the stored set
        // and the summary are read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only Home's id remains in the saved set.
        assertEquals(Collections.singleton(home),
                PreferenceManager.getDefaultSharedPreferences(app).getStringSet("pref_calendar_selected", null));
        assertEquals("1 of 3 calendars shown", pref.getSummary().toString());

        // Opened again, the dialog ticks the saved choice, not the default one.
        dialog = openDialog(activity);
        list = dialog.getListView();
        for (int i = 0; i < 3; i++) {
            CheckBox box = (CheckBox) list.getAdapter().getView(i, null, list).findViewById(com.kk.locker.R.id.calendar_item_check);
            assertEquals(String.valueOf(list.getAdapter().getItemId(i)).equals(home), box.isChecked());
        }
    }
}
