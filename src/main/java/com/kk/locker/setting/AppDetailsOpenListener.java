/*
 * Handles the positive button of the app-details reminder dialog: it reaches the settings activity
 * through its owning listener and launches the system application-details screen for this app's
 * package.
 */
package com.kk.locker.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class AppDetailsOpenListener implements DialogInterface.OnClickListener {
    final AppDetailsDialogClickListener owner;

    AppDetailsOpenListener(AppDetailsDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.owner.activity.getApplicationContext().getApplicationInfo().packageName));
        // A failure to start that screen is only logged, so the button press does not crash the
        // activity.
        try {
            this.owner.activity.startActivity(intent);
        } catch (Exception ex) {
            Log.v("dev", ex.toString());
        }
    }
}
