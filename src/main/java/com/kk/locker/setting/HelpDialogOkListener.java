package com.kk.locker.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the system details page for this app.
 */
final class HelpDialogOkListener implements DialogInterface.OnClickListener {

    final HelpDialogClickListener listener;

    HelpDialogOkListener(HelpDialogClickListener helpdialogclicklistener) {
        super();
        listener = helpdialogclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse((new StringBuilder("package:")).append(listener.activity.getApplicationContext().getApplicationInfo().packageName).toString()));
        intent.setFlags(0x10000000);
        listener.activity.startActivity(intent);
    }
}
