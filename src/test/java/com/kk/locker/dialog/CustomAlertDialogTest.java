/*
 * Builds a CustomAlertDialog on a plain activity, sets a title, a message and two buttons, shows
 * it, and checks the views it inflates. The title and body must be visible with the given texts,
 * and the button labels must come from the given string ids. The custom view area must stay hidden
 * because none was set. It then checks that the positive button calls its listener and that losing
 * window focus dismisses the dialog.
 */
package com.kk.locker.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kk.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomAlertDialogTest {

    @Test
    public void showsTitleMessageAndTheButtonsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener record the click, since captured locals
        // must be effectively final.
        final boolean[] clicked = new boolean[1];
        CustomAlertDialog dialog = new CustomAlertDialog(activity);
        dialog.setTitleText(R.string.app_name);
        dialog.setMessage(R.string.strCrashDialogText);
        // Each button shows the text it is given, not a fixed OK/Cancel.
        dialog.setPositiveButton(R.string.send_report_success_thanks, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        });
        // The negative button gets a null listener; only its label is checked.
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_body).getVisibility());
        assertEquals(activity.getString(R.string.strCrashDialogText),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        assertEquals(activity.getString(R.string.send_report_success_thanks), ok.getText().toString());
        assertEquals(activity.getString(R.string.cancel), cancel.getText().toString());
        // No custom view was given, so its container must be gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.custom_view).getVisibility());

        ok.performClick();
        assertTrue(clicked[0]);
        // It closes itself when another window takes the focus.
        dialog.onWindowFocusChanged(false);
        assertFalse(dialog.isShowing());
    }
}
