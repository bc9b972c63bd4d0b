package com.kk.locker.theme.store;

/**
 * Wraps refreshList so it can be posted and run later.
 */
final class ThemeLoadRunnable
        implements Runnable {

    final ThemeInstalledView installedView;

    ThemeLoadRunnable(ThemeInstalledView installedView) {
        this.installedView = installedView;
    }

    @Override
    public final void run() {
        installedView.refreshList();
    }
}
