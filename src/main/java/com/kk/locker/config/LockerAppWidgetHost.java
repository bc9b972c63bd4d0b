/*
 * AppWidgetHost that gives every hosted widget a LockerAppWidgetHostView.
 */
package com.kk.locker.config;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class LockerAppWidgetHost extends AppWidgetHost {

    Context context;

    /**
     * The host id passed to the superclass is 1.
     */
    public LockerAppWidgetHost(Context context, int hostId) {
        super(context, 1);
        this.context = context;
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId,
            AppWidgetProviderInfo appWidget) {
        return new LockerAppWidgetHostView(context);
    }
}
