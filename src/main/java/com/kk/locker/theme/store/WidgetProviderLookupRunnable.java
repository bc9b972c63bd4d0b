package com.kk.locker.theme.store;

/**
 * Looks up the widget provider for the KK Widget style off the main thread.
 */
final class WidgetProviderLookupRunnable
        implements Runnable {

    final ThemeInstalledView installedView;

    WidgetProviderLookupRunnable(ThemeInstalledView installedView) {
        this.installedView = installedView;
    }

    @Override
    public final void run() {
        ThemeInstalledView.findWidgetProvider(installedView);
    }
}
