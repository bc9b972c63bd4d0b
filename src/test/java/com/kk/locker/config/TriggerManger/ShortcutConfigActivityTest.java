/*
 * Walks the shortcut ring editor end to end: the premium screen's entry, taps on ring slots, the
 * app chooser started for a result, and the save button that writes the ring into the
 * shortcut_config preferences. replaceSlot ties these steps together. It taps a slot, builds the
 * chooser from the captured request, picks a row and delivers the chooser's result back to the
 * ring. The static row helper polls the chooser's list until a row tagged with the wanted package
 * appears; both tests use it. The ring field must be built before replaceSlot is called.
 */
package com.kk.locker.config.TriggerManger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.kk.locker.R;
import com.kk.locker.config.HelpActivityTest;
import com.kk.locker.dialog.CustomAlertDialog;
import com.kk.locker.setting.MainKKLockerSettingActivity;
import com.kk.locker.setting.PremiumFeaturesSettingActivity;
import com.kk.locker.util.SettingsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Open the ring editor from the premium screen (premium only), replace slots of the shortcut ring through the app chooser; saving needs an unlock slot. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutConfigActivityTest {
    /**
     * Both fields are assigned inside the tests; replaceSlot reads ring, so ring is only valid
     * after the first test builds it.
     */
    private Application app;
    private ShortcutConfigActivity ring;

    /** Waits for the chooser's list to load and returns the row of the given package. */
    public static View row(ChoseAppActivity chooser, String pkg) {
        ListView list = (ListView) chooser.findViewById(R.id.listView);
        // The list fills asynchronously. Up to 500 rounds of idling, layout and a 10 ms sleep wait
        // at least five seconds in total before the test fails.
        for (int tries = 0; tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Measuring and laying out at 480 by 1600 creates child views for the rows that fit.
            // Only those children are searched, so a package placed lower in the list would not be
            // found.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Each row keeps its ShortcutInfo as the view tag, and untagged rows are skipped.
                ShortcutInfo info = (ShortcutInfo) list.getChildAt(i).getTag();
                if (info != null && pkg.equals(info.packageName)) {
                    return list.getChildAt(i);
                }
            }
            SystemClock.sleep(10);
        }
        throw new AssertionError("no row for " + pkg);
    }

    /** Taps the ring slot at the given angle step (0 right, 1 top, 2 left for three slots), picks the entry, returns. */
    private void replaceSlot(int slot, String pickedPackage) {
        View view = ring.findViewById(R.id.shortcut_config_view);
        // The slot radius is the larger of two values: half the round logo's intrinsic width, and
        // the shortcut radius dimension.
        float r = Math.max(ring.getResources().getDrawable(R.drawable.ic_lockerc_logo_round).getIntrinsicWidth(),
                ring.getResources().getDimensionPixelOffset(R.dimen.magic_control_shortcut_r) * 2f) / 2f;
        // Screen y grows downward, so each step is a quarter turn anticlockwise on screen. Slot 0
        // has angle 0 and sits to the right; slot 1 has -π/2, giving y = centre - r, the top; slot
        // 2 has -π and sits to the left.
        double angle = slot * -Math.PI / 2;
        float x = view.getWidth() / 2 + (float) (r * Math.cos(angle));
        float y = view.getHeight() / 2 + (float) (r * Math.sin(angle));
        long t = SystemClock.uptimeMillis();
        // A lone DOWN event is enough for the ring to start the chooser; no UP is sent.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));

        // The chooser must be requested with request code 2013, and its result is later delivered
        // back against this same request intent.
        ShadowActivity.IntentForResult request = shadowOf(ring).getNextStartedActivityForResult();
        assertEquals(2013, request.requestCode);
        assertEquals(ChoseAppActivity.class.getName(), request.intent.getComponent().getClassName());
        ChoseAppActivity chooser = Robolectric.buildActivity(ChoseAppActivity.class, request.intent).setup().get();
        View row = row(chooser, pickedPackage);
        row.performClick();
        chooser.findViewById(R.id.SetButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Passes the chooser's result intent to the ring as its activity result, which is how the
        // picked entry reaches the slot.
        shadowOf(ring).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    @Test
    public void slotsAreReplacedAndSavedOnlyWithAnUnlockSlot() {
        app = RuntimeEnvironment.getApplication();
        SettingsUtil.initDefaultPreferences(app);
        // The ring editor is a premium feature: without a purchase the premium dialog shows instead.
        PremiumFeaturesSettingActivity premium = Robolectric.buildActivity(PremiumFeaturesSettingActivity.class).setup().get();
        HelpActivityTest.click(premium, "pre_shortcut_config");
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        // While the user is not premium, the dialog appears and no activity starts.
        assertNull(shadowOf(app).getNextStartedActivity());
        MainKKLockerSettingActivity.setPremiumUser(app, true);
        HelpActivityTest.click(premium, "pre_shortcut_config");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShortcutConfigActivity.class.getName(), started.getComponent().getClassName());
        ring = Robolectric.buildActivity(ShortcutConfigActivity.class, started).setup().get();
        // The ring saves into this preferences file, which is read after each save attempt.
        SharedPreferences prefs = app.getSharedPreferences("shortcut_config", Context.MODE_PRIVATE);

        // The unlock slot (right) becomes the camera: saving is refused.
        replaceSlot(0, "CAMERA");
        ring.findViewById(R.id.shortcut_save).performClick();
        assertEquals(app.getString(R.string.shortcut_need_lock), ShadowToast.getTextOfLatestToast());
        assertFalse(ring.isFinishing());
        // The refused save writes nothing under the three-slot key.
        assertNull(prefs.getString("shortcut_config_3", null));

        // The search slot (top) becomes the unlock: saved.
        replaceSlot(1, "LOCK");
        ring.findViewById(R.id.shortcut_save).performClick();
        assertEquals(app.getString(R.string.shortcut_saved), ShadowToast.getTextOfLatestToast());
        // Each slot is stored as three colon-separated fields closed by a semicolon, right slot
        // first. The first two entries came from the chooser and the third is the left slot, left
        // unchanged.
        assertEquals("CAMERA:CAMERA:Camera;LOCK:LOCK:Unlock;CAMERA:CAMERA:CAMERA;", prefs.getString("shortcut_config_3", null));
        // The slot count is stored beside the ring.
        assertEquals(3, prefs.getInt("key_shortcut_numbers", 0));
        assertTrue(ring.isFinishing());
    }

    /** The tapped entry stays the checked one when the rows are bound again. */
    @Test
    public void tappedEntryStaysCheckedWhenRowsAreRebound() {
        app = RuntimeEnvironment.getApplication();
        // The extra preselects CAMERA, so tapping LOCK must move the check away from it.
        Intent intent = new Intent(app, ChoseAppActivity.class).putExtra(ChoseAppActivity.EXTRA_CHOSE_APP, "CAMERA");
        ChoseAppActivity chooser = Robolectric.buildActivity(ChoseAppActivity.class, intent).setup().get();
        row(chooser, "LOCK").performClick();
        ((BaseAdapter) ((ListView) chooser.findViewById(R.id.listView)).getAdapter()).notifyDataSetChanged();
        assertTrue(((RadioButton) row(chooser, "LOCK").findViewById(R.id.select)).isChecked());
        assertFalse(((RadioButton) row(chooser, "CAMERA").findViewById(R.id.select)).isChecked());
    }
}
