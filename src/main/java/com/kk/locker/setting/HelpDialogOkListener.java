/*
 * Confirm handler for the help dialog that opens the system application details screen for this
 * app, reaching the activity through the enclosing help click listener.
 */
package com.kk.locker.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class HelpDialogOkListener implements DialogInterface.OnClickListener {

    final HelpDialogClickListener listener;

    HelpDialogOkListener(HelpDialogClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The data URI is "package:" followed by this app's package name, and it picks which app
        // the details screen shows.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse((new StringBuilder("package:")).append(listener.activity.getApplicationContext().getApplicationInfo().packageName).toString()));
        // Starts the settings screen in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        listener.activity.startActivity(intent);
    }
}
