/*
 * Opens AboutHelpSettingActivity and clicks four of its preferences by key, checking the activity
 * each click starts. The four are: the help screen, the store page for this package, a mail intent
 * wrapped inside the started intent with the version in its subject, and a chooser around a send
 * intent.
 */
package com.kk.locker.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.kk.locker.config.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help, rate, feedback mail with the version, and share. */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpSettingActivityTest {

    @Test
    public void entriesOpenHelpStoreMailAndShare() {
        AboutHelpSettingActivity activity = Robolectric.buildActivity(AboutHelpSettingActivity.class).setup().get();
        PreferenceClicks.click(activity, "pre_help");
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        PreferenceClicks.click(activity, "pref_rate");
        assertEquals("market://details?id=com.kk.locker", shadowOf(activity).getNextStartedActivity().getDataString());

        PreferenceClicks.click(activity, "pref_feedback");
        // The started intent carries the mail intent as its EXTRA_INTENT, so the address and
        // subject are read from the inner one.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@app.example", mail.getDataString());
        assertEquals("Lock screen feedback (version 1.0)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        PreferenceClicks.click(activity, "pref_share");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
