package com.kk.locker.theme.store;

import android.content.DialogInterface;

import com.kk.locker.util.AppUtil;

/**
 * "Confirm" on the prompt that the KK Widget style needs the widget app: opens its store page.
 */
final class ThemeWidgetDialogListener implements DialogInterface.OnClickListener {
    final ThemeItemClickListener listener;

    ThemeWidgetDialogListener(ThemeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUtil.openMarketPage(listener.installedView.context, "com.kk.widget");
    }
}
