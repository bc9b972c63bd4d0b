/*
 * Checks that the help row of the about-and-help preference screen starts the help activity and
 * that the activity loads the raw help page into its WebView. It also checks that the
 * WebViewClient shows the progress view while a page loads and hides it afterwards. The static
 * click helper finds a preference row by key in the screen's root adapter and clicks it; other
 * tests reuse it. Started activities are read from the application's shadow and then built from
 * the captured intent.
 */
package com.kk.locker.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListAdapter;

import com.kk.locker.R;
import com.kk.locker.setting.AboutHelpSettingActivity;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help entry of the about-and-help screen opens the help page that ships with the app. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /** Clicks the row of a preference in its screen's list. */
    public static void click(PreferenceActivity activity, String key) {
        // The index in the root adapter is used directly as the list position for the click.
        ListAdapter adapter = activity.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                // A null view is passed, and the position and id are both i, so the list's item
                // click listener sees the matching preference row.
                activity.getListView().performItemClick(null, i, i);
                // Lets work posted by the click, such as starting an activity, run before
                // returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails when no row carries the key, so a renamed preference is reported rather than
        // silently skipped.
        throw new AssertionError("no row for " + key);
    }

    @Test
    public void helpEntryShowsTheShippedPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AboutHelpSettingActivity about = Robolectric.buildActivity(AboutHelpSettingActivity.class).setup().get();
        click(about, "pre_help");
        // Takes the intent the click started without running it; the help activity is then built
        // from that same intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
        WebView web = (WebView) help.findViewById(R.id.help_webview);
        // The page comes from the raw help resource through the android_res file URL, not from the
        // network.
        assertEquals("file:///android_res/raw/help.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = app.getResources().openRawResource(R.raw.help)) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one string.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page.contains("<h1>Lock screen help</h1>"));
        }

        // The loading indicator shows while the page loads and hides when it has loaded.
        View progress = help.findViewById(R.id.help_progress);
        // The client's callbacks are called directly, as the WebView would call them during a
        // load, and the progress view's visibility is checked after each one.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, HelpActivity.HELP_URL, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(web, HelpActivity.HELP_URL);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
