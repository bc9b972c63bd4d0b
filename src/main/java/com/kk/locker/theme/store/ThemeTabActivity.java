/*
 * Hosts the theme screen: a ViewPager with the online store at index 0 and the installed themes at
 * index 1, kept in step with a ThemeTab bar. onCreate works out the current theme name, either
 * from an intent extra or from the stored theme id mapped to a label, and builds both pages. It
 * also registers a receiver for package installs and removals and requests the theme config.
 * Lifecycle calls go to both pages: onStart refreshes them, onStop hides them and onDestroy
 * releases them before ending the process. onActivityResult offers results to the billing helper
 * first, then stores a KK Widget theme choice made under request code 1.
 */
package com.kk.locker.theme.store;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.kk.locker.R;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ThemeTabActivity extends Activity
        implements ViewPager.OnPageChangeListener {

    /**
     * Set to the newest activity in onCreate and returned by getInstance.
     */
    private static ThemeTabActivity instance;
    ThemeView installedView;
    ThemeView onlineView;
    private ArrayList pages = new ArrayList();
    /**
     * Index of the page shown, 0 for the store and 1 for installed; setCurrentPage compares
     * against it so that a repeated selection does nothing.
     */
    private int currentTab;
    private ViewPager viewPager;
    private ThemeTab tabBar;
    /**
     * When set, onStart reloads both pages once and clears it again.
     */
    private boolean needsRefresh;
    private ProgressDialog progressDialog;
    private BroadcastReceiver packageReceiver;

    public static ThemeTabActivity getInstance() {
        return instance;
    }

    /**
     * The views are built here, but the store's first load only starts in onStart, through
     * refreshThemes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.theme_activity);
        progressDialog = new ProgressDialog(this);
        // The premium flag is stored as text, and a null or non-"true" value makes isPremium
        // false.
        boolean isPremium = Boolean.parseBoolean(PreferencesUtil.getPreference(this,
                SQLiteStore.columns,
                "preferences_key = ? ",
                new String[]{"key_premium_user"},
                null));

        String currentTheme = null;
        // The intent extra takes priority; the stored preference is read only when the extra is
        // absent.
        if (getIntent() != null) {
            currentTheme = getIntent().getStringExtra("EXTRA_CURRENT_THEME");
        }
        if (currentTheme == null) {
            currentTheme = PreferencesUtil.getPreference(this,
                    SQLiteStore.columns,
                    "preferences_key = ? ",
                    new String[]{"key_locker_theme"},
                    null);
            // Stored ids become display labels, e.g. "ios" becomes the theme_ios_label string.
            // "custom" is replaced by the stored custom theme value, and an unknown id stays as
            // stored.
            if (currentTheme != null) {
                if (currentTheme.equals("normal")) {
                    currentTheme = getResources().getString(R.string.theme_normal_label);
                } else if (currentTheme.equals("android_l")) {
                    currentTheme = getResources().getString(R.string.theme_android_l);
                } else if (currentTheme.equals("htc")) {
                    currentTheme = getResources().getString(R.string.theme_htc_label);
                } else if (currentTheme.equals("ios")) {
                    currentTheme = getResources().getString(R.string.theme_ios_label);
                } else if (currentTheme.equals("custom")) {
                    currentTheme = PreferencesUtil.getPreference(getApplicationContext(),
                            SQLiteStore.columns,
                            "preferences_key = ? ",
                            new String[]{"key_locker_custom_theme"},
                            null);
                } else if (currentTheme.equals("l_kk_widget")) {
                    currentTheme = getResources().getString(R.string.theme_l_kk_widget);
                } else if (currentTheme.equals("l_weather")) {
                    currentTheme = getResources().getString(R.string.theme_l_weather);
                }
            }
        }
        // The store page gets the shared progress dialog so its loader can dismiss it; each page
        // has initViews called right after construction.
        onlineView = new ThemeOnlineView(this, progressDialog);
        onlineView.initViews(savedInstanceState);
        installedView = new ThemeInstalledView(this, isPremium);
        // The theme name is passed in before initViews runs.
        installedView.setThemeName(currentTheme);
        installedView.initViews(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.theme);
            Drawable drawable = getResources().getDrawable(2130837783);
            actionBar.setBackgroundDrawable(drawable);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        tabBar = (ThemeTab) findViewById(R.id.tab_bar);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Pages and tabs are added in the same order, so a page index is also a tab index, which
        // selectTab relies on.
        pages.add(onlineView);
        tabBar.addTab(0, getString(R.string.store), new StoreTabClickListener(this));
        pages.add(installedView);
        tabBar.addTab(1, getString(R.string.installed), new InstalledTabClickListener(this));
        // The installed page is shown first. The page listener is set only after setCurrentItem,
        // so this initial selection does not go through setCurrentPage and shows no loading
        // dialog.
        currentTab = 1;
        ThemeTabActivity$PagerViewAdapter adapter = new ThemeTabActivity$PagerViewAdapter(this, pages);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentTab);
        tabBar.selectTab(currentTab);
        viewPager.setOnPageChangeListener(this);

        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a "package:" data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        ThemeConfigService.requestConfig(this);
    }

    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("ThemeTabActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("ThemeTabActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A purchase started from the installed page ends here: the billing helper takes its result.
        if (ThemeInstalledView.iabHelper != null && ThemeInstalledView.iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        ThemeView.isThemeChanged();
        // Request code 1 with any result other than cancelled stores the widget id from
        // ThemeInstalledView, sets the locker theme to "l_kk_widget" and empties the custom theme
        // value.
        if (requestCode == 1 && resultCode != RESULT_CANCELED) {
            PreferencesUtil.updatePreference(this,
                    PreferencesUtil.createKeyValues("key_l_kk_widget_theme_widget_id", String.valueOf(ThemeInstalledView.widgetId)),
                    "preferences_key = ? ",
                    new String[]{"key_l_kk_widget_theme_widget_id"});
            PreferencesUtil.updatePreference(this,
                    PreferencesUtil.createKeyValues("key_locker_theme", "l_kk_widget"),
                    "preferences_key = ? ",
                    new String[]{"key_locker_theme"});
            PreferencesUtil.updatePreference(this,
                    PreferencesUtil.createKeyValues("key_locker_custom_theme", ""),
                    "preferences_key = ? ",
                    new String[]{"key_locker_custom_theme"});
        }
        // Runs for every result the billing helper did not take, so the installed page reloads its
        // selection.
        installedView.restoreSelection();
    }

    public void onPageSelected(int position) {
        setCurrentPage(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the activity; the item is still passed on to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reached from onPageSelected; a position equal to currentTab is ignored. The loading dialog
     * appears on any page switch while no store load has finished, and ThemeLoadTask.onPostExecute
     * dismisses it.
     */
    protected final void setCurrentPage(int position) {
        if (currentTab != position && viewPager != null) {
            currentTab = position;
            viewPager.setCurrentItem(currentTab);
            tabBar.selectTab(currentTab);
            if (!ThemeOnlineView.loaded) {
                progressDialog.setMessage(getResources().getString(R.string.theme_loading));
                progressDialog.show();
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * On the first start this is where the store page starts loading, since its refreshThemes runs
     * a load only once.
     */
    protected void onStart() {
        super.onStart();
        if (installedView != null) {
            installedView.refreshThemes();
        }
        if (onlineView != null) {
            onlineView.refreshThemes();
        }
        if (needsRefresh) {
            onlineView.restoreSelection();
            installedView.restoreSelection();
            needsRefresh = false;
        }
    }

    /**
     * Both pages are told they are hidden whenever the activity stops.
     */
    protected void onStop() {
        super.onStop();
        if (installedView != null) {
            installedView.onHide();
        }
        if (onlineView != null) {
            onlineView.onHide();
        }
    }

    /**
     * Releases both pages, which also cancels the store's loader, and unregisters the receiver
     * registered in onCreate.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (installedView != null) {
            installedView.release();
        }
        if (onlineView != null) {
            onlineView.release();
        }
        unregisterReceiver(packageReceiver);
        // Ends the app's own process after cleanup, so static state such as ThemeOnlineView.loaded
        // starts fresh on the next launch.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
