/*
 * Scans the installed widget providers for the com.kk.widget WidgetProvider component, matched by
 * its string form. When found, it stores the provider info on the activity and sets
 * appWidgetAllowed; if none matches, both fields keep their previous values.
 */
package com.kk.locker.setting;

import android.appwidget.AppWidgetProviderInfo;

final class WidgetProviderLookupTask implements Runnable {
    final WidgetSettingActivity activity;

    WidgetProviderLookupTask(WidgetSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (AppWidgetProviderInfo widgetInfo : WidgetSettingActivity.appWidgetManager.getInstalledProviders()) {
            if (widgetInfo.provider.toString().equals("ComponentInfo{com.kk.widget/com.kk.widget.WidgetProvider}")) {
                this.activity.providerInfo = widgetInfo;
                this.activity.appWidgetAllowed = true;
            }
        }
    }
}
