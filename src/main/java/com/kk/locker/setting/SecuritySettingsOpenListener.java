/*
 * Handles the positive button of the permission reminder dialog, opening the system security
 * settings screen through the activity held by its owning PermissionDialogClickListener.
 */
package com.kk.locker.setting;

import android.content.DialogInterface;
import android.content.Intent;

final class SecuritySettingsOpenListener implements DialogInterface.OnClickListener {
    final PermissionDialogClickListener owner;

    SecuritySettingsOpenListener(PermissionDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.SECURITY_SETTINGS");
        this.owner.activity.startActivity(intent);
    }
}
