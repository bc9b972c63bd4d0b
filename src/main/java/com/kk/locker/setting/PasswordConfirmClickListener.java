/*
 * Confirms the PIN typed into the security settings dialog. A four-character entry is hashed with
 * MD5 and saved, the password view type is set to 1 and the change-password preference is enabled.
 * Any other entry, or a failure while saving, shows a toast and resets the lock-mode list to the
 * stored view type. The dialog is dismissed in every case.
 */
package com.kk.locker.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.kk.locker.R;
import com.kk.locker.dialog.CustomAlertDialog;
import com.kk.locker.util.MD5;
import com.kk.locker.util.SettingsUtil;

final class PasswordConfirmClickListener implements View.OnClickListener {
    final ScreenSecuritySettingActivity activity;
    private final EditText passwordField;
    /**
     * This is the dialog that holds the PIN field; it is closed at the end of every click.
     */
    private final CustomAlertDialog dialog;

    PasswordConfirmClickListener(ScreenSecuritySettingActivity activity, EditText pinCodeField, CustomAlertDialog dialog) {
        this.activity = activity;
        this.passwordField = pinCodeField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String pinCode = this.passwordField.getText().toString();
        // For example, "12" and "12345" fail the length check, while "1234" goes on to hashing;
        // length is checked before trimming, so " 123" passes and is hashed as "123".
        if (pinCode.equals("") || pinCode.length() != 4) {
            // Only a four-digit PIN is accepted; otherwise restore the stored password style
            Toast.makeText(this.activity.getApplicationContext(), R.string.pin_code_invalid, Toast.LENGTH_SHORT).show();
            // A stored view type of 0, 1 or 2 picks the same index of the password_text_style
            // array as the summary and the same digit as the list value; any other stored type
            // leaves the preference untouched.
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
        } else {
            // If hashing or saving throws, the catch shows an error toast and resets the lock-mode
            // preference the same way the invalid-length branch does.
            try {
                String md5_passwd = MD5.md5(pinCode.trim());
                ScreenSecuritySettingActivity.changePasswordPref.setEnabled(true);
                SettingsUtil.setPinCode(activity.getApplicationContext(), md5_passwd);
                SettingsUtil.setPasswordViewType(activity.getApplicationContext(), 1);
                Toast.makeText(this.activity.getApplicationContext(), R.string.pin_code_confirm, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this.activity.getApplicationContext(), R.string.pin_code_error, Toast.LENGTH_SHORT).show();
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
            }
        }
        // Dismissing after both branches closes the dialog whether the PIN was saved or rejected.
        this.dialog.dismiss();
    }
}
