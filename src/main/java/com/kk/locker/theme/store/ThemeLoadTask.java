/*
 * Loads the store's theme list in the background. doInBackground reads the theme config, or the
 * bundled JSON if reading throws, and parses its "themes" array into ThemeDataBeans.
 * AppUtil.filterPackages then picks which of them to show and in what order, and each gets a
 * number from the view's orderCounter. onPostExecute runs on the UI thread: it marks the store
 * loaded, dismisses the progress dialog and copies the result into the view's list. The mode given
 * to execute decides the refresh: 1 builds a new adapter and any other non-zero mode notifies the
 * existing one, while 0 comes back only when no config text was found.
 */
package com.kk.locker.theme.store;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.kk.locker.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class ThemeLoadTask extends AsyncTask {

    final ThemeOnlineView onlineView;
    /**
     * Filled off the UI thread; onPostExecute copies it into the view's themes, which the grid reads.
     */
    private final List loadedThemes = new ArrayList();

    private ThemeLoadTask(ThemeOnlineView onlineView) {
        this.onlineView = onlineView;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    ThemeLoadTask(ThemeOnlineView onlineView, byte unused) {
        this(onlineView);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // params must really be an Integer[]; ThemeOnlineView.loadThemes passes a one-element
        // array holding the mode.
        return this.loadThemeList((Integer[]) params);
    }

    @Override
    protected final void onPostExecute(Object param) {
        Integer mode = (Integer) param;
        super.onPostExecute(mode);
        // loaded is static and is set even for mode 0, so after any finished load ThemeTabActivity
        // stops showing the loading dialog on page switches.
        onlineView.loaded = true;
        if (onlineView.progressDialog != null) {
            onlineView.progressDialog.dismiss();
        }
        // Mode 0 leaves themes untouched, and loadThemes emptied it before the task started, so
        // the list stays empty.
        if (mode.intValue() != 0) {
            // The view's existing list object is refilled in place, not replaced.
            onlineView.themes.clear();
            onlineView.themes.addAll(loadedThemes);
            if (mode.intValue() == 1) {
                if (onlineView.adapter != null) {
                    // The old adapter is released before a new one is built over the refilled
                    // list.
                    onlineView.adapter.release();
                }
                onlineView.adapter = new ThemeListAdapter(onlineView.context, onlineView.themes, false, false);
                onlineView.gridView.setAdapter(onlineView.adapter);
            } else {
                if (onlineView.adapter != null) {
                    onlineView.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private Integer loadThemeList(Integer... modes) {
        // If this task is cancelled, nothing is read; AsyncTask then sends the result to
        // onCancelled instead of onPostExecute.
        if (!isCancelled()) {
            String result = null;
            try {
                // Any exception from readConfig switches to the bundled JSON. A null return does
                // not, and ends the load with mode 0.
                result = ThemeConfigService.readConfig();
            } catch (Exception e) {
                result = onlineView.loadFallbackJson();
            }
            if (result == null) {
                return 0;
            }
            List packageNames = new ArrayList();
            Map packageMap = new HashMap();
            try {
                // Missing fields become "" or 0 through optString and optInt. A missing "themes"
                // array or malformed JSON throws and is caught below; entries are only added to
                // loadedThemes after filtering, so in that case loadedThemes stays empty and
                // onPostExecute empties the grid's list.
                JSONArray jsonArray = new JSONObject(result).getJSONArray("themes");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    ThemeDataBeans theme = new ThemeDataBeans();
                    theme.packageName = obj.optString("package_name");
                    theme.name = obj.optString("theme_name_en");
                    // A theme is marked selected when its package name equals the installed view's
                    // current theme name.
                    theme.selected = TextUtils.equals(theme.packageName, ThemeInstalledView.currentThemeName);
                    theme.previewPath = ThemeConfigService.getIconPath(theme.packageName);
                    theme.iconPath = obj.optString("theme_preview");
                    theme.state = obj.optInt("new_hot_tag");
                    packageNames.add(theme.packageName);
                    // If a package name appears twice, the later JSON object replaces the earlier
                    // one in the map, while packageNames holds the name twice.
                    packageMap.put(theme.packageName, theme);
                }
                // AppUtil.filterPackages decides which packages are shown and in what order;
                // matches are appended to loadedThemes.
                List sortedPackages = AppUtil.filterPackages(onlineView.context, packageNames);
                if (sortedPackages.size() > 0) {
                    for (String packageName : (List<String>) sortedPackages) {
                        ThemeDataBeans listedTheme = (ThemeDataBeans) packageMap.get(packageName);
                        // orderCounter lives on the view, so numbering continues across loads: a
                        // first load of three themes gets 0, 1 and 2, and the next load starts at
                        // 3.
                        int versionCode= onlineView.orderCounter;
                        onlineView.orderCounter = versionCode+1;
                        listedTheme.version = versionCode;
                        loadedThemes.add(listedTheme);
                    }
                } else {
                    // An empty filter result leaves loadedThemes empty, so the grid list ends up
                    // empty as well.
                    loadedThemes.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The requested mode comes back whenever the config text was not null, including when the
        // task was cancelled before reading.
        return modes[0];
    }
}
