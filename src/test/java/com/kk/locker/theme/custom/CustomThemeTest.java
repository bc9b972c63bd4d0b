/*
 * Robolectric tests of the custom lock theme. setUp writes the preferences that make
 * LockerActivity build a KeyguardCustomView from the app's own package. Helpers find that view
 * among the windows the shadow window manager holds, walk its view tree by type or by exact text,
 * and read a bitmap's corner pixel. drag drives the unlocker handle with a down, move and up touch
 * sequence and then idles the main looper. The tests check the drawn clock, date, alarm and
 * counters, the battery broadcasts, unlocking by drag alone or through a PIN, expression
 * evaluation, unlockers with no end points or an empty path, and a masked image added through
 * reflection.
 */
package com.kk.locker.theme.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.locker.LockTestSupport;
import com.kk.locker.R;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.theme.custom.object.EndPoint;
import com.kk.locker.theme.custom.object.Image;
import com.kk.locker.theme.custom.object.Mask;
import com.kk.locker.theme.custom.object.Screen;
import com.kk.locker.theme.custom.object.Unlocker;
import com.kk.locker.util.MD5;
import com.kk.locker.util.SettingsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The custom theme, with the app itself as the theme package (assets/lockscreen.xml and the
 * sample_* drawables). LockerActivity is never destroyed here: its onDestroy ends the process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomThemeTest {
    /**
     * Set in setUp before any preference write, since set and every lookup of services go through
     * it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The lock's singletons are kept per process; each test's lock screen starts with its own.
        LockTestSupport.reset();
        // Called before the two theme keys are written, so those writes land on top of the
        // defaults instead of being replaced by them.
        SettingsUtil.initDefaultPreferences(app);
        set("key_locker_theme", "custom");
        set("key_locker_custom_theme", app.getPackageName());
        // The next-alarm text that the first test expects drawn as is and that the PIN test
        // expects hidden once the PIN view shows.
        Settings.System.putString(app.getContentResolver(), "next_alarm_formatted", "Thu 7:00");
    }

    /**
     * Writes one row of the preferences provider, selected by its key column. Every theme and PIN
     * setting in these tests goes through here.
     */
    private void set(String key, String value) {
        PreferencesUtil.updatePreference(app, PreferencesUtil.createKeyValues(key, value), "preferences_key = ? ", new String[] { key });
    }

    /**
     * Returns the first KeyguardCustomView in any window the shadow window manager holds, or null
     * when none carries one. The search goes through the window manager's views rather than the
     * activity's content.
     */
    private static KeyguardCustomView customView() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            List<View> found = all(view, KeyguardCustomView.class, new ArrayList<View>());
            if (!found.isEmpty()) {
                return (KeyguardCustomView) found.get(0);
            }
        }
        return null;
    }

    /**
     * Depth-first, parent before children, this adds every view that is an instance of type to out
     * and returns out. Passing View.class collects the whole tree, which drag relies on to reach
     * the handle.
     */
    private static List<View> all(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /**
     * Returns the first TextView in tree order whose text equals the string exactly, or null.
     * Callers that go on to read visibility from the result throw NullPointerException when the
     * text is absent.
     */
    private static TextView text(View root, String text) {
        for (View view : all(root, TextView.class, new ArrayList<View>())) {
            if (((TextView) view).getText().toString().equals(text)) {
                return (TextView) view;
            }
        }
        return null;
    }

    /**
     * Colour at (0, 0) of the view's bitmap. A drawable that is not a BitmapDrawable ends in
     * ClassCastException.
     */
    private static int pixel(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** Drags the unlocker handle dx pixels to the right and lets go. */
    private static void drag(KeyguardCustomView view, int dx) {
        // The handle is the view whose content description is "0". The loop keeps the last match,
        // and with no match the first dispatch throws NullPointerException.
        View handle = null;
        for (View child : all(view, View.class, new ArrayList<View>())) {
            if ("0".equals(child.getContentDescription())) {
                handle = child;
            }
        }
        // All three events share one down time, with the move and the up 50 and 100 ms later, all
        // at y 420. x starts at 40, so dx 600 releases at x 640 and dx 10 at x 50.
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 420, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 40 + dx, 420, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 40 + dx, 420, 0));
        // Runs what the release posted, so a finish requested by the unlock is visible to the
        // caller's isFinishing check.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void drawsTheThemeObjectsAndDraggingToTheEndUnlocks() {
        // setup() takes the activity through create, start and resume, which puts up the lock
        // window that customView then searches.
        LockerActivity lock = Robolectric.buildActivity(LockerActivity.class).setup().get();
        KeyguardCustomView view = customView();
        assertNotNull(view);

        // The clock: digits sample_clock_<d> for HHmm, sample_clock_dot between.
        Date now = new Date();
        // HHmm gives four digits, for example "0945". The clock row holds the separator at child
        // 2, so digit i sits at child digitAt[i].
        String hhmm = new SimpleDateFormat("HHmm").format(now);
        LinearLayout clock = (LinearLayout) all(view, LinearLayout.class, new ArrayList<View>()).get(0);
        int[] digitAt = { 0, 1, 3, 4 };
        for (int i = 0; i < 4; i++) {
            // Each sample digit image is one flat colour derived from its digit. For example, d =
            // 5 gives rgb(150, 150, 150) and d = 0 gives rgb(60, 60, 200).
            int d = hhmm.charAt(i) - '0';
            assertEquals(Color.rgb(60 + d * 18, 60 + d * 18, 200 - d * 10), pixel((ImageView) clock.getChildAt(digitAt[i])));
        }
        assertEquals(Color.WHITE, pixel((ImageView) clock.getChildAt(2)));
        // The date is matched as exact text, so it has to be drawn with this pattern in the
        // default locale.
        assertNotNull(text(view, new SimpleDateFormat("EEE, MMM d").format(now)));
        assertNotNull(text(view, "Thu 7:00"));
        // The counters, through the theme's own format strings.
        assertNotNull(text(view, "0 missed calls"));
        assertNotNull(text(view, "0 unread messages"));

        // Charging shows the level and the charging image; unplugged hides them.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 57);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        // Sticky, so the intent is also kept for receivers that register later. The idle then
        // delivers it to the lock's receiver.
        app.sendStickyBroadcast(battery);
        ShadowLooper.idleMainLooper();
        // Level 57 over scale 100 shows as "57%". The same TextView is then checked again after
        // the status changes, since its text is not searched a second time.
        TextView level = text(view, "57%");
        assertEquals(View.VISIBLE, level.getVisibility());
        // Only the status changes; the level and scale extras stay on the reused intent.
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.sendStickyBroadcast(battery);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, level.getVisibility());

        // A short drag does nothing; dragging to the end area unlocks.
        drag(view, 10);
        assertFalse(lock.isFinishing());
        drag(view, 600);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void withAPinTheDragShowsThePinViewFirstAndThePinUnlocks() {
        set("key_choose_password_view", "1");
        // The PIN is handed over already hashed with MD5.
        SettingsUtil.setPinCode(app, MD5.md5("2468"));
        LockerActivity lock = Robolectric.buildActivity(LockerActivity.class).setup().get();
        KeyguardCustomView view = customView();
        // With a PIN set, the drag to the end does not finish the activity. It shows the security
        // container with the PIN entry and hides the alarm text.
        drag(view, 600);
        assertFalse(lock.isFinishing());
        View pin = view.findViewById(R.id.pin_entry);
        assertNotNull(pin);
        assertEquals(View.VISIBLE, view.securityContainer.getVisibility());
        assertEquals(View.GONE, text(view, "Thu 7:00").getVisibility());
        // The right PIN on the shown keys unlocks.
        for (char c : "2468".toCharArray()) {
            text(view.securityContainer, String.valueOf(c)).performClick();
        }
        view.securityContainer.findViewById(R.id.pin_ok).performClick();
        // Runs what OK posted before the finish is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void dimensionsWithADecimalPointOrSpacesEvaluate() {
        // 1.5*2 checks that a decimal operand still gives the integer 3. The other two lines check
        // spaces around operators and a unary minus inside parentheses.
        assertEquals(3, KeyguardCustomUtils.evaluateToInt("1.5*2"));
        assertEquals(30, KeyguardCustomUtils.evaluateToInt("10 + 20"));
        assertEquals(-6, KeyguardCustomUtils.evaluateToInt("(3 * -2)"));
    }

    @Test
    public void draggingAnUnlockerWithoutEndPointOrPathPointsNeitherCrashesNorUnlocks() {
        LockerActivity lock = Robolectric.buildActivity(LockerActivity.class).setup().get();
        KeyguardCustomView view = customView();
        // The first unlocker's end points are first swapped for an empty list and dragged. They
        // are then restored with the first end point's path cleared and dragged again. Neither
        // drag may throw or finish the activity.
        Unlocker unlocker = view.unlockers.get(0);
        List<EndPoint> endPoints = unlocker.endPoints;
        unlocker.endPoints = new ArrayList<EndPoint>();
        drag(view, 600);
        // Restoring the list matters: the second case needs an end point whose path exists but
        // holds no points.
        unlocker.endPoints = endPoints;
        endPoints.get(0).path.points.clear();
        drag(view, 600);
        assertFalse(lock.isFinishing());
    }

    @Test
    public void imagesWithAMaskButNoMotionOrWithMotionFromZeroAreShown() throws Exception {
        Robolectric.buildActivity(LockerActivity.class).setup();
        KeyguardCustomView view = customView();
        Image image = new Image();
        image.src = "sample_bg";
        image.mask = new Mask();
        image.mask.src = "sample_handle";
        Screen screen = new Screen();
        screen.images = Collections.singletonList(image);
        // screen is private, so reflection replaces it with a Screen holding one image that has a
        // mask.
        Field field = KeyguardCustomView.class.getDeclaredField("screen");
        field.setAccessible(true);
        field.set(view, screen);
        // addImageViews is private as well. It is invoked on the swapped screen, and exactly one
        // child must be added for the masked image.
        Method addImageViews = KeyguardCustomView.class.getDeclaredMethod("addImageViews");
        addImageViews.setAccessible(true);
        int before = view.getChildCount();
        addImageViews.invoke(view);
        assertEquals(before + 1, view.getChildCount());
        // An image at y 0 moving down to 40.
        KeyguardCustomUtils.animateView(new ImageView(app), 0, 0, 0, 40, 500);
    }
}
