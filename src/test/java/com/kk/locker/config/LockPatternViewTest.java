/*
 * Builds a pattern grid outside any activity, gives it a fixed 300 by 300 layout, and draws on it
 * with the gesture helper from ChooseLockPatternTest to check the detected cells. It then saves
 * the view's state and sends it through a Parcel and the SavedState CREATOR into a second grid.
 * Finally it compares the bytes that both grids marshal when saved. Both grids carry the same id,
 * because hierarchy state is kept in the SparseArray under that id.
 */
package com.kk.locker.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pattern grid: a dot passed over in a straight line is joined; a drawn pattern survives a state save and restore. */
@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

    @Test
    public void dotPassedOverIsJoinedAndPatternSurvivesRestore() {
        Application app = RuntimeEnvironment.getApplication();
        LockPatternView view = new LockPatternView(app);
        // Views without an id are skipped when hierarchy state is saved, so container.get(7) below
        // would be null without this line.
        view.setId(7);
        // A 300-pixel square makes each cell 100 pixels, so draw touches centres at 50, 150 and
        // 250.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        final List<LockPatternView.Cell> detected = new ArrayList<LockPatternView.Cell>();
        // Only the detected callback records anything; the start, cleared and cell-added callbacks
        // are left empty.
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            public void onPatternStart() {
            }

            public void onPatternCleared() {
            }

            public void onPatternCellAdded() {
            }

            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                detected.addAll(pattern);
            }
        });

        // Top-left straight to top-right, then down to bottom-right: the dots between are taken too.
        ChooseLockPatternTest.draw(view, 0, 0, 0, 2, 2, 2);
        // The move from (0,0) to (0,2) passes over (0,1), and the move from (0,2) to (2,2) passes
        // over (1,2), so three touched points give five cells.
        List<LockPatternView.Cell> expected = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1),
                LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2), LockPatternView.Cell.of(2, 2));
        assertEquals(expected, detected);

        // Save through a parcel (SavedStateCreator), restore into a new grid, which reports the same pattern.
        SparseArray<Parcelable> container = new SparseArray<Parcelable>();
        view.saveHierarchyState(container);
        Parcel parcel = Parcel.obtain();
        container.get(7).writeToParcel(parcel, 0);
        // Rewinds the parcel so the CREATOR reads from the first written byte.
        parcel.setDataPosition(0);
        Parcelable restored = LockPatternView.SavedState.CREATOR.createFromParcel(parcel);
        LockPatternView other = new LockPatternView(app);
        other.setId(7);
        SparseArray<Parcelable> restoredContainer = new SparseArray<Parcelable>();
        restoredContainer.put(7, restored);
        // The second grid was never measured or drawn on, so any pattern it saves can only come
        // from the restored state.
        other.restoreHierarchyState(restoredContainer);
        SparseArray<Parcelable> again = new SparseArray<Parcelable>();
        other.saveHierarchyState(again);
        Parcel check = Parcel.obtain();
        again.get(7).writeToParcel(check, 0);
        parcel.setDataPosition(0);
        check.setDataPosition(0);
        // Compares the string forms of both marshalled byte arrays, which also gives a readable
        // difference on failure.
        assertEquals(Arrays.toString(parcel.marshall()), Arrays.toString(check.marshall()));
    }
}
