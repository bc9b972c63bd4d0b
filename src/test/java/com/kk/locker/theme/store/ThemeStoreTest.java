/*
 * Robolectric tests of the theme store activity, its installed and online tabs, the config service
 * and the list adapter. setUp starts a local theme server and stores its address under
 * key_theme_config_address. installTheme registers a package whose activity answers the theme
 * action. settle alternates sleeps and main-looper idles so background loads can post their
 * results. names, row and find read grids and dialogs. The tests cover listing and applying
 * themes, the premium gate, fetching the online list and previews, package add and remove
 * broadcasts, stored theme keys, config versions, failed downloads, reused rows and superseded or
 * cancelled loads.
 */
package com.kk.locker.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.locker.LockTestSupport;
import com.kk.locker.R;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.dialog.CustomAlertDialog;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.theme.custom.KeyguardCustomView;
import com.kk.locker.theme.store.server.LocalThemeServer;
import com.kk.locker.util.SettingsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The theme store (ThemeTabActivity). It is never destroyed here: its onDestroy kills the process. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    private Application app;
    /**
     * Started in setUp and stopped in tearDown. The config list and preview images in these tests
     * come from it.
     */
    private LocalThemeServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SettingsUtil.initDefaultPreferences(app);
        // As the manifest says: not debuggable, so the purchase gate is in force.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        server = new LocalThemeServer(0);
        server.start();
        // commit writes synchronously, so the address is stored before any store page or config
        // request reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_theme_config_address", server.getAddress()).commit();
    }

    @After
    public void tearDown() {
        // Stopping here frees the server even when an assertion fails.
        server.stop();
    }

    private String pref(String key) {
        // Reads a row of the preferences provider by key, or null when no row matches. Settings
        // that the store writes are checked through here.
        return PreferencesUtil.getPreference(app, SQLiteStore.columns, "preferences_key = ? ", new String[] { key }, null);
    }

    /** Installs a package with an activity handling the theme action, as a theme APK brings. */
    private void installTheme(String pkg, String label) {
        // The ResolveInfo answers com.kk.locker.theme.action, the action through which the
        // installed tab lists theme packages in these tests.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".ThemeActivity";
        info.activityInfo.nonLocalizedLabel = label;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.kk.locker.theme.action"), info);
        // The app's own package is already present, so only other packages are installed with a
        // PackageInfo that shares the same ApplicationInfo.
        if (!pkg.equals(app.getPackageName())) {
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = pkg;
            packageInfo.applicationInfo = info.activityInfo.applicationInfo;
            shadowOf(app.getPackageManager()).installPackage(packageInfo);
        }
    }

    /** Runs the main looper until the page's background loads have posted their results. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of a 50 ms sleep and an idle, about one second, give background threads
        // time to finish and their posted results a chance to run. A load that takes longer is not
        // waited for.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Reads each adapter item's name in position order. Every item must be a ThemeDataBeans or the
     * cast fails.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((ThemeDataBeans) adapter.getItem(i)).name);
        }
        return names;
    }

    private static View row(GridView grid, int position) {
        // Builds a fresh row from the adapter with no view to reuse, so it reflects the item's
        // current data rather than a row on screen.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void installedTabListsAndAppliesFreeThemesAndGatesThePremiumStyles() throws Exception {
        // The app itself is the sample theme package (assets/lockscreen.xml, drawable "preview").
        installTheme(app.getPackageName(), "Sample theme");
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        GridView grid = (GridView) activity.installedView.findViewById(R.id.theme_gallery);
        // The six built-in styles come first in a fixed order, then the installed package under
        // its label, which puts the sample theme at position 6.
        assertEquals("[KitKat style, Android L style, HTC style, iOS style, KK Widget style, Weather style, Sample theme]", names(grid).toString());
        // A preview background on the row at 6 shows that the sample package's preview drawable
        // was read.
        assertNotNull(row(grid, 6).findViewById(R.id.theme_item_preview).getBackground());
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.theme_item_bag).getVisibility());

        // A built-in style 1-5 for a user who has not paid: the upgrade dialog, and the purchase
        // through the billing stand-in does not complete.
        grid.performItemClick(row(grid, 2), 2, 2);
        // The latest dialog is the upgrade prompt, with message and title from string resources.
        // Cancel leaves key_premium_user not "true" and the theme at "normal".
        CustomAlertDialog upgrade = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.theme_billing_tips), ((TextView) upgrade.findViewById(R.id.message)).getText().toString());
        assertEquals(app.getString(R.string.action_prime), ((TextView) upgrade.findViewById(R.id.dialog_title)).getText().toString());
        upgrade.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("true".equals(pref("key_premium_user")));
        assertEquals("normal", pref("key_locker_theme"));

        // The installed theme is free: Apply stores it, and the next lock draws it.
        grid.performItemClick(row(grid, 6), 6, 6);
        // Clicking a free installed theme opens a dialog holding a three-item list. Item 1 is the
        // entry that applies the theme.
        ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(3, menu.getAdapter().getCount());
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        // Applying stores "custom" as the theme and the app's package as the custom theme, and
        // marks item 6 selected in the grid's data.
        assertEquals("custom", pref("key_locker_theme"));
        assertEquals(app.getPackageName(), pref("key_locker_custom_theme"));
        assertTrue(((ThemeDataBeans) grid.getAdapter().getItem(6)).selected);

        // The lock's singletons are kept per process; this lock screen starts with its own.
        LockTestSupport.reset();
        // With the stored keys from the store, the next lock finds a KeyguardCustomView and does
        // not finish on its own.
        LockerActivity lock = Robolectric.buildActivity(LockerActivity.class).setup().get();
        assertNotNull(customView());
        assertFalse(lock.isFinishing());
    }

    /**
     * Returns the first KeyguardCustomView in any window the shadow window manager holds, or null
     * when none carries one.
     */
    private static KeyguardCustomView customView() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            View found = find(view, KeyguardCustomView.class);
            if (found != null) {
                return (KeyguardCustomView) found;
            }
        }
        return null;
    }

    /**
     * Finds the first ListView in a dialog's decor view, which holds the apply menu.
     */
    private static ListView findList(View view) {
        return (ListView) find(view, ListView.class);
    }

    /**
     * Depth-first search that returns the first view of the given type, checking the view itself
     * before its children, or null when there is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void onlineTabShowsTheListAndPreviewsFetchedFromTheServer() throws Exception {
        // Building the store starts ThemeConfigService. The request is taken from the shadow
        // application and handled on this thread by calling onHandleIntent directly.
        Robolectric.buildActivity(ThemeTabActivity.class).setup();
        // The store asked ThemeConfigService for the list; run that request.
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals("com.kk.locker.ACTION_GET_THEME_CONFIG", request.getAction());
        Robolectric.buildIntentService(ThemeConfigService.class, request).create().get().onHandleIntent(request);
        // Handling the request stores the server's CONFIG_VERSION and writes Aurora's icon file to
        // the path getIconPath gives.
        assertEquals(LocalThemeServer.CONFIG_VERSION, PreferenceManager.getDefaultSharedPreferences(app).getInt("extra_theme_version", 0));
        assertTrue(new File(ThemeConfigService.getIconPath("com.kk.locker.theme.aurora")).length() > 0);

        // Opened again, the Store tab lists the fetched themes with their previews and tags.
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        // A store page built after the fetch reads the stored list, and settle lets its load post
        // before the grid is read.
        settle();
        GridView grid = (GridView) activity.onlineView.findViewById(R.id.grid_view);
        // The online tab lists the themes in the server's order.
        assertEquals("[Aurora, Harbor, Ember]", names(grid).toString());
        View aurora = row(grid, 0);
        // Aurora's row shows the primizing tag, and Harbor's row at 1 shows the installed tag.
        assertEquals(View.VISIBLE, aurora.findViewById(R.id.theme_item_primizing).getVisibility());
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.theme_item_installed).getVisibility());
        // A second settle lets the preview load that building Aurora's row started finish before
        // its background is read.
        settle();
        assertNotNull(aurora.findViewById(R.id.theme_item_preview).getBackground());

        // A theme not installed opens its store page.
        shadowOf(app).clearNextStartedActivities();
        grid.performItemClick(aurora, 0, 0);
        // A click on a theme with no installed package opens a market URI built from its package
        // id.
        assertEquals(Uri.parse("market://details?id=com.kk.locker.theme.aurora"), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void installingOrRemovingAThemePackageRefreshesBothTabs() throws Exception {
        // The config is fetched first so the online tab has a list to drop Harbor from.
        Robolectric.buildIntentService(ThemeConfigService.class).create().get()
                .onHandleIntent(new Intent("com.kk.locker.ACTION_GET_THEME_CONFIG"));
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        settle();
        GridView installed = (GridView) activity.installedView.findViewById(R.id.theme_gallery);
        GridView online = (GridView) activity.onlineView.findViewById(R.id.grid_view);
        // Six entries: only the built-in styles, as no package answers the theme action yet.
        assertEquals(6, installed.getAdapter().getCount());

        installTheme("com.kk.locker.theme.harbor", "Harbor");
        // The package is registered before the added broadcast is sent, so the refresh it causes
        // finds it. Harbor then joins the installed tab at 6 and leaves the online list.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.kk.locker.theme.harbor")));
        settle();
        assertEquals("Harbor", ((ThemeDataBeans) installed.getAdapter().getItem(6)).name);
        assertEquals("[Aurora, Ember]", names(online).toString());

        shadowOf(app.getPackageManager()).removePackage("com.kk.locker.theme.harbor");
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent("com.kk.locker.theme.action"), "com.kk.locker.theme.harbor");
        // The package and its resolve info are both removed before the removed broadcast. The
        // installed tab drops back to 6, and Harbor returns to the online list in its old place.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.kk.locker.theme.harbor")));
        settle();
        assertEquals(6, installed.getAdapter().getCount());
        assertEquals("[Aurora, Harbor, Ember]", names(online).toString());
    }

    @Test
    public void storedThemeKeysMapBackToTheirEntries() throws Exception {
        // A premium user applies a built-in style: its key is stored, and the store marks it again.
        PreferencesUtil.updatePreference(app, PreferencesUtil.createKeyValues("key_premium_user", "true"), "preferences_key = ? ", new String[] { "key_premium_user" });
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        GridView grid = (GridView) activity.installedView.findViewById(R.id.theme_gallery);
        // As a premium user, clicking HTC style at 2 goes straight to the apply menu without the
        // upgrade prompt, and item 1 stores "htc".
        grid.performItemClick(row(grid, 2), 2, 2);
        ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        assertEquals("htc", pref("key_locker_theme"));
        // A newly built store reads the stored key back, so entry 2 is selected and entry 0 is
        // not.
        grid = (GridView) Robolectric.buildActivity(ThemeTabActivity.class).setup().get().installedView.findViewById(R.id.theme_gallery);
        assertTrue(((ThemeDataBeans) grid.getAdapter().getItem(2)).selected);
        assertFalse(((ThemeDataBeans) grid.getAdapter().getItem(0)).selected);

        // The KK Widget style: without the widget app, a prompt leads to its store page.
        grid.performItemClick(row(grid, 4), 4, 4);
        // Applying the KK Widget style at 4 without the widget app brings a prompt. Its positive
        // button opens the market page for com.kk.widget.
        menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=com.kk.widget"), shadowOf(app).getNextStartedActivity().getData());
        // With its widget provider present, the bind screen's result stores the style and clears
        // the custom theme.
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.kk.widget", "com.kk.widget.WidgetProvider");
        // With a provider registered under the com.kk.widget package, applying the style goes on
        // to the bind screen instead of the prompt.
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(provider);
        // A custom theme is stored first, so the check below can see that applying the widget
        // style clears it to an empty string.
        PreferencesUtil.updatePreference(app, PreferencesUtil.createKeyValues("key_locker_custom_theme", "com.kk.locker.theme.harbor"), "preferences_key = ? ", new String[] { "key_locker_custom_theme" });
        activity = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        settle();
        grid = (GridView) activity.installedView.findViewById(R.id.theme_gallery);
        grid.performItemClick(row(grid, 4), 4, 4);
        menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        // Applying starts the bind screen for a result. Feeding back RESULT_OK stores l_kk_widget
        // and the bound widget id, read from the bind intent's extra with -1 as the default.
        Intent bind = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        shadowOf(activity).receiveResult(bind, Activity.RESULT_OK, null);
        assertEquals("l_kk_widget", pref("key_locker_theme"));
        assertEquals("", pref("key_locker_custom_theme"));
        assertEquals(String.valueOf(bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)), pref("key_l_kk_widget_theme_widget_id"));

        // A list older than the one already held is ignored.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("extra_theme_version", LocalThemeServer.CONFIG_VERSION + 1).commit();
        // The stored version is set one above the server's, so the server's list counts as older.
        // The loop keeps the last started service intent and skips any started earlier by the
        // store pages.
        ThemeConfigService.requestConfig(app);
        Intent request = shadowOf(app).getNextStartedService();
        while (shadowOf(app).peekNextStartedService() != null) {
            request = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildIntentService(ThemeConfigService.class, request).create().get().onHandleIntent(request);
        // The stored version is unchanged and no icon file exists for Aurora, so the older list
        // was dropped unread.
        assertEquals(LocalThemeServer.CONFIG_VERSION + 1, PreferenceManager.getDefaultSharedPreferences(app).getInt("extra_theme_version", 0));
        assertFalse(new File(ThemeConfigService.getIconPath("com.kk.locker.theme.aurora")).exists());
    }

    @Test
    public void aMissingConfigIsAnIOExceptionAndAFailedPreviewIsFetchedAgain() throws Exception {
        try {
            // readConfig must throw IOException; if it returns normally, fail() ends the test.
            ThemeConfigService.readConfig();
            fail();
        } catch (IOException expected) {
        }
        String aurora = "com.kk.locker.theme.aurora";
        // A preview path the server does not serve gives null, and Aurora's real preview path
        // gives a result.
        assertNull(ThemeConfigService.downloadPreview(server.getBase() + "/preview/missing.png", aurora));
        assertNotNull(ThemeConfigService.downloadPreview(server.getBase() + "/preview/" + aurora + ".png", aurora));
    }

    /**
     * Builds a bean named by its package, with previewPath set to the package's icon file and
     * iconPath set to the download URL, or null for none.
     */
    private static ThemeDataBeans theme(String pkg, String iconPath) {
        ThemeDataBeans theme = new ThemeDataBeans();
        theme.packageName = pkg;
        theme.name = pkg;
        theme.previewPath = ThemeConfigService.getIconPath(pkg);
        theme.iconPath = iconPath;
        return theme;
    }

    @Test
    public void aReusedRowShowsItsNewThemesPreview() throws Exception {
        // Online: Aurora's preview download ends after the row shows Ember, which has none.
        List<ThemeDataBeans> online = new ArrayList<ThemeDataBeans>();
        online.add(theme("com.kk.locker.theme.aurora", server.getBase() + "/preview/com.kk.locker.theme.aurora.png"));
        online.add(theme("com.kk.locker.theme.ember", null));
        online.add(theme("com.kk.locker.theme.harbor", null));
        GridView parent = new GridView(app);
        ThemeListAdapter adapter = new ThemeListAdapter(app, online, false, false);
        // The row is built for Aurora, which starts its preview download, and at once reused for
        // Ember, which has none. After settle, Aurora's late result must not land on the reused
        // row, so its background stays null.
        View row = adapter.getView(0, null, parent);
        adapter.getView(1, row, parent);
        settle();
        ImageView preview = (ImageView) row.findViewById(R.id.theme_item_preview);
        assertNull(preview.getBackground());

        // Installed: a row that showed another theme's picture takes the sample theme's preview.
        List<ThemeDataBeans> installed = new ArrayList<ThemeDataBeans>();
        installed.add(theme(app.getPackageName(), null));
        installed.add(theme("com.kk.locker.theme.ember", null));
        // The installed adapter reads the sample package's preview itself. A red background set on
        // the row is replaced by a bitmap when position 0 is bound again into the same row.
        adapter = new ThemeListAdapter(app, installed, true, false);
        row = adapter.getView(0, null, parent);
        preview = (ImageView) row.findViewById(R.id.theme_item_preview);
        preview.setBackgroundColor(Color.RED);
        adapter.getView(0, row, parent);
        assertTrue(preview.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void theStoreListChangesOnlyWhenTheCurrentLoadPostsItsResult() throws Exception {
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        settle();
        ThemeOnlineView view = (ThemeOnlineView) activity.onlineView;
        // The size after the first load has settled is the baseline the reload is compared
        // against.
        int shown = view.themes.size();
        assertTrue(shown > 0);
        // A reload's background part leaves the list the grid shows alone.
        ThemeLoadTask task = new ThemeLoadTask(view, (byte) 0);
        view.loadTask = task;
        task.doInBackground(new Integer[] { 2 });
        assertEquals(shown, view.themes.size());
        task.onPostExecute(2);
        assertEquals(shown, view.themes.size());
        // A load cancelled by the page's release reads nothing.
        ThemeLoadTask released = new ThemeLoadTask(view, (byte) 0);
        // A cancelled task that is no longer view.loadTask returns the 2 it was given from
        // doInBackground.
        released.cancel(false);
        view.loadTask = null;
        assertEquals(2, released.doInBackground(new Integer[] { 2 }));
    }
}
