/*
 * Test helpers shared by the settings tests. They click a preference row by key, pick an entry in
 * a list preference's dialog, press the positive button of the latest alert dialog, and read a
 * value from the app's preference table. Each action idles the main looper so its handlers have
 * run before the caller asserts.
 */
package com.kk.locker.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;

import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;

import org.robolectric.RuntimeEnvironment;

/** Clicks a preference's row, an entry of a list preference's dialog, a dialog's OK; reads the preference table. */
final class PreferenceClicks {

    static void click(PreferenceActivity activity, String key) {
        // The root adapter lists the rows in screen order, so the index found here is the position
        // the list view's item click expects. A key with no row ends in an AssertionError.
        ListAdapter adapter = activity.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                activity.getListView().performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row for " + key);
    }

    static void choose(PreferenceActivity activity, String key, int index) {
        click(activity, key);
        // The row click above must have shown the preference's dialog; its list entry at index is
        // then clicked.
        AlertDialog dialog = (AlertDialog) ((DialogPreference) activity.findPreference(key)).getDialog();
        dialog.getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm() {
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String stored(String key) {
        // Looks the key up by its preferences_key column, and the value comes back as a string
        // such as "true" or "2".
        return PreferencesUtil.getPreference(RuntimeEnvironment.getApplication(), SQLiteStore.columns, "preferences_key = ? ", new String[] {key}, null);
    }
}
