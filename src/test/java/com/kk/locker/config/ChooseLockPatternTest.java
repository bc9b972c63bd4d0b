/*
 * Drives the pattern-choosing activity under Robolectric with synthetic touch gestures and checks
 * its stage changes, header text and stored result. It also checks that clearing the pattern
 * truncates the pattern file. The static draw helper turns row and column pairs into one DOWN,
 * MOVE and UP stroke through the cell centres, and other tests in the package reuse it. The first
 * test initialises default preferences before building the activity. The main looper is idled so
 * that work the view posts has run before each assertion.
 */
package com.kk.locker.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.kk.locker.R;
import com.kk.locker.util.SettingsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Choose a pattern by drawing it twice; it is stored in the form the lock screen checks. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLockPatternTest {

    /** Drags a finger over the given cells (row, column pairs) of the grid, then lifts it. */
    static void draw(LockPatternView view, int... cells) {
        // Each cell is a third of the view's size. On a 300-pixel grid w is 100, so column 2 maps
        // to x = 2 * 100 + 50 = 250, the centre of the right-hand dot.
        float w = view.getWidth() / 3f;
        float h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        // Steps by two because cells holds flat row, column pairs. An odd-length array would read
        // past its end at cells[i + 1].
        for (int i = 0; i < cells.length; i += 2) {
            float x = cells[i + 1] * w + w / 2;
            float y = cells[i] * h + h / 2;
            // Only the first point starts the gesture and later points are moves, so the view
            // receives one continuous stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // All events share the down time t, and the event time t + i keeps them in increasing
            // order.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            // After the last pair the finger is lifted at the same spot one millisecond later,
            // which ends the stroke so the view can report the pattern.
            if (i == cells.length - 2) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs what the gesture posted to the main looper, so listeners and UI updates are done
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ChooseLockPattern a, int id) {
        return a.getString(id);
    }

    @Test
    public void drawTwiceStoresThePatternAndSetsPatternLock() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsUtil.initDefaultPreferences(app);
        // setup() takes the activity through its start-up lifecycle and makes it visible; draw
        // divides the grid's size, which the width check below guards.
        ChooseLockPattern a = Robolectric.buildActivity(ChooseLockPattern.class, new Intent(app, ChooseLockPattern.class)).setup().get();
        LockPatternView grid = a.patternView;
        assertTrue(grid.getWidth() > 0);

        // Three dots are too few: refused with the stage's message, then cleared after a while.
        draw(grid, 0, 0, 0, 1, 0, 2);
        assertEquals(text(a, R.string.lockpattern_recording_incorrect_too_short), a.headerText.getText().toString());
        assertEquals(ChooseLockPattern.Stage.ChoiceTooShort, a.stage);
        // Advances the clock two seconds so the delayed clearing of the refused attempt runs
        // before the next drawing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // An "L" from the top-left dot (stored as byte 0).
        draw(grid, 0, 0, 1, 0, 2, 0, 2, 1);
        assertEquals(ChooseLockPattern.Stage.FirstChoiceValid, a.stage);
        // The right button moves from the first valid choice to confirmation, where the next
        // drawing must match the first.
        a.rightButton.performClick();
        assertEquals(ChooseLockPattern.Stage.NeedToConfirm, a.stage);

        // A different second drawing is refused.
        draw(grid, 0, 2, 1, 2, 2, 2, 2, 1);
        assertEquals(text(a, R.string.lockpattern_need_to_unlock_wrong), a.headerText.getText().toString());
        // A failed confirmation stores nothing.
        assertEquals(null, SettingsUtil.getLockPatternPassword(app));

        draw(grid, 0, 0, 1, 0, 2, 0, 2, 1);
        assertEquals(ChooseLockPattern.Stage.ChoiceConfirmed, a.stage);
        // This click saves: the checks below read back the stored pattern and a view type of 2,
        // and expect the activity to be finishing.
        a.rightButton.performClick();

        List<LockPatternView.Cell> drawn = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(1, 0),
                LockPatternView.Cell.of(2, 0), LockPatternView.Cell.of(2, 1));
        String stored = SettingsUtil.getLockPatternPassword(app);
        // The stored string must equal the utility's encoding of the drawn cells and decode back
        // to the same list of cells.
        assertEquals(LockPatternUtils.patternToString(drawn), stored);
        assertEquals(drawn, LockPatternUtils.stringToPattern(stored));
        assertEquals(2, SettingsUtil.getPasswordViewType(app));
        assertTrue(a.isFinishing());
    }

    /** clearPattern empties the pattern file instead of failing on a path never set. */
    @Test
    public void clearPatternEmptiesThePatternFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Three bytes are written first, so a zero length afterwards can only come from
        // clearPattern.
        File file = new File(app.getFilesDir(), "gesture.key");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {1, 2, 3});
        out.close();
        // The instance is not kept; it is built from the application before the static
        // clearPattern call, which is then passed null.
        new LockPatternUtils(app);
        LockPatternUtils.clearPattern(null);
        assertEquals(0, file.length());
    }
}
