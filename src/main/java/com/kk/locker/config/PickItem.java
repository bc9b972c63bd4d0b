/*
 * Holds one picks list entry. Its title, summary and optional icon are resolved from resource
 * names in the activity's package when the entry is built.
 */
package com.kk.locker.config;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

final class PickItem {
    final PicksShowAllActivity activity;
    BitmapDrawable icon;
    private String marketUrl;
    String packageName;
    String summary;
    String title;

    public PickItem(PicksShowAllActivity showAllActivity, String titleName, String iconName, String summaryName, String marketUrl, String packageName) {
        this.activity = showAllActivity;
        Resources res = showAllActivity.getResources();
        // Each name must match a string resource. getIdentifier returns 0 for an unknown name, and
        // getString then throws Resources.NotFoundException.
        this.title = res.getString(res.getIdentifier(titleName, "string", showAllActivity.getPackageName()));
        this.summary = res.getString(res.getIdentifier(summaryName, "string", showAllActivity.getPackageName()));
        // A null icon name leaves the item without an icon, and the adapter then sets a null
        // drawable.
        if (iconName == null) {
            this.icon = null;
        } else {
            this.icon = (BitmapDrawable) res.getDrawable(res.getIdentifier(iconName, "drawable", showAllActivity.getPackageName()));
        }
        this.marketUrl = marketUrl;
        this.packageName = packageName;
    }
}
