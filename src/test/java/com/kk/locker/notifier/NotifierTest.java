/*
 * Covers the notification feature from settings to the lock screen. The settings activity follows
 * the accessibility service state and stores the title style, and the accessibility listener turns
 * notification events into entries of the panel's list. Swipes on the panel's rows remove a row or
 * drop it back, and on the lock screen a tapped row starts the posting app, after the PIN when one
 * is set. Entries live in NotificationListView's static notifications list and adapter. The
 * listener checks LockerActivity's static theme and notificationEnabled, so setUp resets these and
 * other static state before each test.
 */
package com.kk.locker.notifier;

import static com.kk.locker.LockTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardPasswordView;
import com.kk.locker.LockTestSupport;
import com.kk.locker.R;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.util.MD5;
import com.kk.locker.util.SettingsUtil;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The notifier's settings, capture, and the drag-sort list. */
@RunWith(RobolectricTestRunner.class)
public class NotifierTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Cleared so that no package manager set by an earlier test carries over.
        Commons.packageManager = null;
        // A lock screen of an earlier test keeps its (static) mediator and context otherwise.
        LockTestSupport.reset();
        SettingsUtil.initDefaultPreferences(app);
        // The listener ignores events when the theme is null or notifications are off, as the
        // third test shows. Both values are static, so they are set here for each test.
        LockerActivity.theme = "android_l";
        LockerActivity.notificationEnabled = true;
    }

    private static void idle() {
        // Advances the main looper's clock 50 ms and runs what is due, enough for the clicks and
        // list updates the tested code posts.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /**
     * Unlike HelpActivityTest.click, it keeps scanning after a match, does not fail when no row
     * has the key, and idles once at the end.
     */
    private static void clickRow(NotificationSettingActivity activity, String key) {
        ListAdapter rows = activity.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (key.equals(((Preference) rows.getItem(i)).getKey())) {
                activity.getListView().performItemClick(null, i, i);
            }
        }
        idle();
    }

    @Test
    public void settingsFollowTheAccessibilityServiceAndStoreTheTitleStyle() {
        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        // No accessibility service is enabled yet, so the box starts unchecked with the
        // service-off summary.
        assertFalse(activity.enableNotificationPreference.isChecked());
        assertEquals(app.getString(R.string.notifier_service_off_summary), activity.enableNotificationPreference.getSummary());

        // Ticking the box while the service is off asks to open the accessibility settings.
        clickRow(activity, "enable_notification");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.notifier_enable_accessibility), shadowOf(dialog).getTitle().toString());
        // The positive button leads to the system accessibility settings screen, started from the
        // activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Cancelled, the box goes back off.
        clickRow(activity, "enable_notification");
        clickRow(activity, "enable_notification");
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertFalse(activity.enableNotificationPreference.isChecked());

        // Back from the system settings with the service on.
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.setComponentName(new ComponentName(app, NotificationListener.class));
        AccessibilityManager am = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The shadow's service list now contains the listener, and onResume is called directly, so
        // the box is re-read from the service state there.
        shadowOf(am).setEnabledAccessibilityServiceList(Collections.singletonList(info));
        activity.onResume();
        assertTrue(activity.enableNotificationPreference.isChecked());
        assertEquals(app.getString(R.string.notifier_service_on_summary), activity.enableNotificationPreference.getSummary());

        // The title style: default "notification title", then "app name and count" chosen.
        assertEquals("Notification title", activity.titlePreference.getSummary());
        clickRow(activity, "notification_ext_title_preference");
        ListView choices = ((AlertDialog) activity.titlePreference.getDialog()).getListView();
        // Position 1 is the second choice. It is stored as the string "1" under the preference
        // key, and its label becomes the summary.
        choices.performItemClick(null, 1, 1);
        idle();
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("notification_ext_title_preference", null));
        assertEquals("App name and count", activity.titlePreference.getSummary());
    }

    /**
     * Builds a state-changed event carrying a real Notification as its parcelable data, under this
     * app's package name.
     */
    private static AccessibilityEvent notificationEvent(String title, String text) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication())
                .setSmallIcon(R.drawable.calendar_event_icon).setContentTitle(title).setContentText(text).build();
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName("com.kk.locker");
        event.setParcelableData(n);
        return event;
    }

    /** The notification panel as the lock screen inflates it, in a plain window. */
    private NotificationListView showPanel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated without a parent and cast from the layout's root, so the root of
        // notification_panel must be a NotificationListView.
        View panel = LayoutInflater.from(activity).inflate(R.layout.notification_panel, null);
        activity.setContentView(panel);
        // Lets the panel finish attaching to the window before events arrive.
        idle();
        return (NotificationListView) panel;
    }

    @Test
    public void aNotificationGoesOnTopAndARepeatRaisesItsCount() {
        // With title style "1" and content on, an entry's title is the app label followed by a
        // count in brackets, and its text joins the notification's title and content with " : ".
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("notification_ext_title_preference", "1").putBoolean("notification_content_on", true).commit();
        NotificationListView panel = showPanel();
        // The service is only created, not bound; events are handed to onAccessibilityEvent
        // directly.
        NotificationListener service = Robolectric.buildService(NotificationListener.class).create().get();

        service.onAccessibilityEvent(notificationEvent("Lunch", "At noon"));
        NotificationData entry = (NotificationData) NotificationListView.notifications.get(0);
        assertEquals("KK Locker (1)", entry.title);
        assertEquals("Lunch : At noon", entry.text);
        // The notification's icon is written to a file, and the entry keeps that file's path.
        assertTrue(new File(entry.iconPath).exists());

        // A second notification from the same package replaces the entry's text and raises the
        // count to 2 instead of adding a row.
        service.onAccessibilityEvent(notificationEvent("Tea", "At four"));
        assertEquals(1, NotificationListView.notifications.size());
        entry = (NotificationData) NotificationListView.notifications.get(0);
        assertEquals("KK Locker (2)", entry.title);
        assertEquals("Tea : At four", entry.text);
        // After idling, the panel's list shows the single merged row.
        idle();
        ListView list = (ListView) panel.findViewById(R.id.mediaSorter);
        assertEquals(1, list.getCount());
    }

    @Test
    public void aLoneTitleOfAnUnknownAppIsShownAndNoContentViewReadsNoText() {
        showPanel();
        AccessibilityEvent event = notificationEvent("Lunch", null);
        // This package is not installed, so the title falls back to the notification's own title;
        // startsWith allows for anything appended to it.
        event.setPackageName("org.example.gone");
        Robolectric.buildService(NotificationListener.class).create().get().onAccessibilityEvent(event);
        NotificationData entry = (NotificationData) NotificationListView.notifications.get(0);
        assertTrue(entry.title, entry.title.startsWith("Lunch"));
        // A bare Notification has no content view, so no remote texts are extracted.
        assertEquals(0, Commons.extractRemoteTexts(new Notification()).size());
    }

    @Test
    public void eventsAreIgnoredWhenOffWithoutThemeOrOfAnotherType() {
        showPanel();
        NotificationListener service = Robolectric.buildService(NotificationListener.class).create().get();
        // One event per ignored case: notifications off, no theme, then a non-notification event
        // type. Each setting is restored before the next, so only one condition differs at a time.
        LockerActivity.notificationEnabled = false;
        service.onAccessibilityEvent(notificationEvent("Lunch", "At noon"));
        LockerActivity.notificationEnabled = true;
        LockerActivity.theme = null;
        service.onAccessibilityEvent(notificationEvent("Lunch", "At noon"));
        LockerActivity.theme = "android_l";
        AccessibilityEvent other = notificationEvent("Lunch", "At noon");
        other.setEventType(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        service.onAccessibilityEvent(other);
        assertEquals(0, NotificationListView.notifications.size());
    }

    private static void swipe(View view, int y, int... xs) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length - 1; i++) {
            // Moves are stamped 10 ms apart from the down time, and the UP is stamped at 10 *
            // xs.length, 20 ms after the last move. For five points that means moves at 10, 20 and
            // 30 ms and the UP at 50 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * xs.length, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        idle();
    }

    /** From x0 to x, then held still there for 300 ms, so the release is no fling. */
    private static int[] held(int x0, int x) {
        // Only the first of the 32 points is at x0. The moves at x run from 10 to 300 ms and the
        // UP comes at 320 ms, so the finger rests at the end.
        int[] xs = new int[32];
        xs[0] = x0;
        java.util.Arrays.fill(xs, 1, xs.length, x);
        return xs;
    }

    /**
     * Adds entries straight into the static list and refreshes the static adapter, without going
     * through the listener. Each entry has only a title and this app's package.
     */
    private NotificationListView panelWith(String... titles) {
        NotificationListView panel = showPanel();
        for (String title : titles) {
            NotificationData data = new NotificationData();
            data.title = title;
            data.packageName = "com.kk.locker";
            NotificationListView.notifications.add(data);
        }
        NotificationListView.adapter.notifyDataSetChanged();
        idle();
        return panel;
    }

    @Test
    public void aFlingOnARowRemovesIt() {
        NotificationListView panel = panelWith("Mail", "Chat");
        ListView list = (ListView) panel.findViewById(R.id.mediaSorter);
        View second = list.getChildAt(1);
        // Points at 10, 40, 90, 140 and 200 are 30 to 60 pixels apart in 10 ms steps, a fast
        // sideways move across the second row. Only that row's entry must go.
        swipe(list, second.getTop() + second.getHeight() / 2, 10, 40, 90, 140, 200);
        assertEquals(1, NotificationListView.notifications.size());
        assertEquals("Mail", ((NotificationData) NotificationListView.notifications.get(0)).title);
        assertEquals(1, list.getCount());
    }

    @Test
    public void aSlowShortDragDropsTheRowBackAndALongOneRemovesIt() {
        NotificationListView panel = panelWith("Mail", "Chat");
        ListView list = (ListView) panel.findViewById(R.id.mediaSorter);
        int y = list.getChildAt(0).getHeight() / 2;
        // Slow (held still at the end) and short: dropped back, the row shows again.
        swipe(list, y, held(10, 60));
        assertEquals(2, NotificationListView.notifications.size());
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0).getVisibility());
        // Slow but past half the width: removed.
        int far = list.getWidth() * 3 / 4;
        swipe(list, y, held(10, far));
        assertEquals(1, NotificationListView.notifications.size());
        assertEquals("Chat", ((NotificationData) NotificationListView.notifications.get(0)).title);
    }


    /** The lock screen of theme android_l with notifications on, and one notification posted. */
    private ListView lockWithANotification() {
        // The theme goes through the preferences provider and notifications are turned on in
        // default preferences before the lock screen starts, so that it builds the notification
        // panel.
        PreferencesUtil.updatePreference(app, PreferencesUtil.createKeyValues("key_locker_theme", "android_l"),
                "preferences_key = ? ", new String[] {"key_locker_theme"});
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_notification", true).commit();
        Robolectric.buildActivity(LockerActivity.class).setup();
        idle();
        // The panel is found by type inside the lock screen's host view, which is reached through
        // its static instance.
        NotificationListView panel = find(KeyguardHostView.instance, NotificationListView.class);
        assertNotNull(panel);
        Robolectric.buildService(NotificationListener.class).create().get().onAccessibilityEvent(notificationEvent("Lunch", "At noon"));
        idle();
        ListView list = (ListView) panel.findViewById(R.id.mediaSorter);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Lunch", ((TextView) list.getChildAt(0).findViewById(R.id.notifier_item_title)).getText().toString());
        // Drains every intent started so far, so the first read after a tap sees only what the tap
        // started.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return list;
    }

    private static void tap(ListView list) {
        View row = list.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        int y = row.getTop() + row.getHeight() / 2;
        // A 50 ms press at x 20 in the middle of the first row is a tap, not a swipe. The 400 ms
        // idle lets delayed tap handling and the app launch run.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, y, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    @Test
    public void onTheLockScreenATapOpensTheApp() {
        tap(lockWithANotification());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.kk.locker", started.getComponent().getPackageName());
        // Opening the app also finishes the lock screen.
        assertTrue(LockerActivity.getInstance().isFinishing());
    }

    @Test
    public void underAPinATapOpensTheAppAfterThePin() {
        // Sets the password view type to "1" and stores the MD5 hash of 2580 as the PIN code, so
        // the tap is expected to wait for the PIN.
        PreferencesUtil.updatePreference(app, PreferencesUtil.createKeyValues("key_choose_password_view", "1"),
                "preferences_key = ? ", new String[] {"key_choose_password_view"});
        SettingsUtil.setPinCode(app, MD5.md5("2580"));
        tap(lockWithANotification());
        assertNull("nothing opens before the PIN", shadowOf(app).getNextStartedActivity());
        KeyguardPasswordView pin = find(KeyguardHostView.instance, KeyguardPasswordView.class);
        assertNotNull(pin);
        ((TextView) pin.findViewById(R.id.pin_entry)).setText("2580");
        pin.findViewById(R.id.pin_ok).performClick();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.kk.locker", started.getComponent().getPackageName());
        assertTrue(LockerActivity.getInstance().isFinishing());
    }
}
