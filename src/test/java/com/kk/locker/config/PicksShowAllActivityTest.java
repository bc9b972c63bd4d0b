/*
 * Builds the picks activity, reads its list adapter, and checks the item count, the first item's
 * title, and the intent started by clicking the first row.
 */
package com.kk.locker.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.kk.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app picks list comes from raw/picks_config and a tap opens the app's store page. */
@RunWith(RobolectricTestRunner.class)
public class PicksShowAllActivityTest {

    @Test
    public void listFromPicksConfigAndTapOpensStorePage() {
        PicksShowAllActivity activity = Robolectric.buildActivity(PicksShowAllActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.picks_list_view);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("KK Widget", ((PickItem) list.getAdapter().getItem(0)).title);

        // The row view is made by the adapter and clicked directly, so the intent must come from a
        // click listener set on the row view itself, not from the list's item click.
        list.getAdapter().getView(0, null, list).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.kk.widget", intent.getDataString());
        // Setting the package limits which app may resolve the intent to the one named here.
        assertEquals("com.android.vending", intent.getPackage());
    }
}
