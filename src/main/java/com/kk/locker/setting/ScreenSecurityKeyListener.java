/*
 * Handles keys on the PIN entry dialog. The back key is treated like an invalid PIN: it shows the
 * invalid-PIN toast, resets the lock-mode list preference to the stored password view type and
 * closes the dialog.
 */
package com.kk.locker.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.kk.locker.R;
import com.kk.locker.util.SettingsUtil;

final class ScreenSecurityKeyListener implements DialogInterface.OnKeyListener {
    final ScreenSecuritySettingActivity activity;

    ScreenSecurityKeyListener(ScreenSecuritySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key cancels the PIN entry and restores the stored password style
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this.activity.getApplicationContext(), R.string.pin_code_invalid, Toast.LENGTH_SHORT).show();
            // Stored types 0, 1 and 2 map to the same index of the password_text_style array and
            // the same string value; any other stored type leaves the preference unchanged.
            if (SettingsUtil.getPasswordViewType(this.activity.getApplicationContext()) == 0) {
                this.activity.lockModePref.setSummary(this.activity.getResources().getStringArray(R.array.password_text_style)[0]);
                this.activity.lockModePref.setValue("0");
            } else if (SettingsUtil.getPasswordViewType(this.activity.getApplicationContext()) == 1) {
                this.activity.lockModePref.setSummary(this.activity.getResources().getStringArray(R.array.password_text_style)[1]);
                this.activity.lockModePref.setValue("1");
            } else if (SettingsUtil.getPasswordViewType(this.activity.getApplicationContext()) == 2) {
                this.activity.lockModePref.setSummary(this.activity.getResources().getStringArray(R.array.password_text_style)[2]);
                this.activity.lockModePref.setValue("2");
            }
            dialog.dismiss();
            // Returning true consumes the back key so the dialog's own handling does not also run;
            // every other key returns false and is handled normally.
            return true;
        }
        return false;
    }
}
