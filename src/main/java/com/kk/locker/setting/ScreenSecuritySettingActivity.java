/*
 * Settings screen for the lock type and related options such as quick unlock, urgent unlock, quick
 * camera and the alarm app choice. onCreate wires each preference to a listener and enables quick
 * unlock only for themes that support it. onResume brings the lock type list in line with the
 * stored type. setLockMode, reached from the listeners, applies a chosen type: 0 needs no secret,
 * 1 asks for a numeric PIN of up to four digits, 2 opens the pattern screen. A camera pick result
 * is stored in the preference database.
 */
package com.kk.locker.setting;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;

import com.kk.locker.config.ChooseLockPattern;
import com.kk.locker.dialog.CustomAlertDialog;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.util.SettingsUtil;
import com.umeng.analytics.MobclickAgent;

public class ScreenSecuritySettingActivity extends PreferenceActivity {
	/**
	 * Static, so it holds the preference of the most recently created instance and is shared by
	 * every instance of this screen.
	 */
	public static Preference changePasswordPref;
	/**
	 * Holds the lock type as "0", "1" or "2"; onResume keeps it in step with the stored type.
	 */
	ListPreference lockModePref;
	private CheckBoxPreference quickUnlockPref;	
	CheckBoxPreference quickCameraPref;
	/**
	 * Theme key read from the preference database in onCreate; it is null when none is stored, and
	 * setLockMode then treats it like a theme that supports quick unlock.
	 */
	private String themeName;
	/**
	 * Request code matched in onActivityResult for the camera app pick.
	 */
	private final int cameraPickRequest = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(2131099659);
		
		ActionBar actionBar = getActionBar();
		if(actionBar != null){
			actionBar.setTitle(2131296632);
			actionBar.setBackgroundDrawable(getResources().getDrawable(2130837783));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		
		lockModePref = (ListPreference) this
				.findPreference("enable_password_view");
		if (lockModePref != null)
			lockModePref.setOnPreferenceChangeListener(new ScreenSecurityChangeListener(this));
		changePasswordPref = this
				.findPreference("change_password");
		if (changePasswordPref != null) {
			// Change password is available only when a lock type other than 0 is stored.
			int lockMode = SettingsUtil.getPasswordViewType(this);
			if (lockMode == 0) {
                changePasswordPref.setEnabled(false);
          } else {
        	  changePasswordPref.setEnabled(true);
          }
			changePasswordPref.setOnPreferenceClickListener(new ScreenSecurityClickListener(this));
		}
		
		quickUnlockPref = (CheckBoxPreference)this.findPreference("quick_unlock");
		
		ListPreference urgentUnlockPref = (ListPreference) this
				.findPreference("pre_urgent_unlock");
		if(urgentUnlockPref != null){
		// The summary is the array entry at the index given by the stored value, so the value must
		// parse as an integer inside the array; for example, "1" shows the second entry.
		urgentUnlockPref.setSummary(getResources().getStringArray(
				2131492890)[Integer.parseInt(urgentUnlockPref.getValue())]);
		urgentUnlockPref.setOnPreferenceChangeListener(new ScreenSecuritySummaryListener(this, urgentUnlockPref));
		}
		
		quickCameraPref = (CheckBoxPreference)this.findPreference("quick_camera");
		quickCameraPref.setOnPreferenceClickListener(new CameraPackagePickClickListener(this));
		
		//Alarm apps chose menu.
		Preference alarmAppChosePref = this.findPreference("alarm_app_chose");
		alarmAppChosePref.setOnPreferenceClickListener(new OpenChoseAppListener(this));
		
		themeName = PreferencesUtil.getPreference(this.getApplicationContext(), SQLiteStore.columns,
				"preferences_key = ? ", new String[] {"key_locker_theme"}, null);
		// With no stored theme, quick unlock keeps the enabled state and summary from the layout.
		if(themeName != null && quickUnlockPref != null){
			if(themeName.equals("normal") || themeName.equals("htc")){
				//Currently, only KK locker theme and HTC locker theme support quick unlock mode.
				quickUnlockPref.setEnabled(true);
				quickUnlockPref.setSummary(this.getResources().getString(2131296497));
			} else {
				quickUnlockPref.setEnabled(false);
				quickUnlockPref.setSummary(this.getResources().getString(2131296616));
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
			MobclickAgent.onPageEnd("ScreenSecuritySettingActivity");
    		MobclickAgent.onPause(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case cameraPickRequest:
			// The returned component supplies the camera package and class names, stored as two
			// separate rows. A null intent means nothing was chosen, so the quick camera box is
			// unchecked again.
			if (data != null) {
				PreferencesUtil.updatePreference(this.getApplicationContext(),
						PreferencesUtil.createKeyValues(
								"key_camera_package_name",
								data.getComponent().getPackageName()),
						"preferences_key = ? ",
						new String[] { "key_camera_package_name" });
				PreferencesUtil.updatePreference(this.getApplicationContext(),
						PreferencesUtil.createKeyValues(
								"key_camera_class_name",
								data.getComponent().getClassName()),
						"preferences_key = ? ",
						new String[] { "key_camera_class_name" });
			} else {
				quickCameraPref.setChecked(false);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			// The action bar home button closes this screen.
			finish();
			break;
		default:break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ScreenSecuritySettingActivity");
		MobclickAgent.onResume(this);
		
		SharedPreferences defaultPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// One-time step: while close_index is false, the lock type saved by the list under
		// enable_password_view (default "0") is copied into the settings helper, and then the flag
		// is set so later resumes skip this. For example, "2" sets type 2 and enables change
		// password; any value other than "1" or "2" becomes 0.
		if (!defaultPrefs.getBoolean("close_index", false)) {
			int pos = Integer.parseInt(PreferenceManager
					.getDefaultSharedPreferences(this).getString(
							"enable_password_view", "0"));
			defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Set the initial value
			if (pos == 2) {
				SettingsUtil.setPasswordViewType(this,
						2);
				changePasswordPref.setEnabled(true);
			} else if (pos == 1) {
				SettingsUtil.setPasswordViewType(this,
						1);
				changePasswordPref.setEnabled(true);
			} else {
				SettingsUtil.setPasswordViewType(this,
						0);
				changePasswordPref.setEnabled(false);
			}

			// Change the switch flag value to true;
			defaultPrefs.edit().putBoolean("close_index", true)
					.commit();

		}

		// Sets the summary to the array entry at the stored type's index and the value to its
		// string form; a type outside 0 to 2 leaves the list unchanged.
		if (SettingsUtil.getPasswordViewType(this.getApplicationContext()) == 0) {
			lockModePref.setSummary(getResources().getStringArray(
					2131492880)[0]);
			lockModePref.setValue("0");
		} else if (SettingsUtil.getPasswordViewType(this.getApplicationContext()) == 1) {
			lockModePref.setSummary(getResources().getStringArray(
					2131492880)[1]);
			lockModePref.setValue("1");
		} else if (SettingsUtil.getPasswordViewType(this.getApplicationContext()) == 2) {
			lockModePref.setSummary(getResources().getStringArray(
					2131492880)[2]);
			lockModePref.setValue("2");
		}

		// With type 0, quick unlock is unchecked and disabled, as in setLockMode's mode 0.
		if (SettingsUtil.getPasswordViewType(this.getApplicationContext()) == 0){
			quickUnlockPref.setChecked(false);
			quickUnlockPref.setEnabled(false);
		}
	}

	/**
	 * Applies a chosen lock mode. changePassword forces a new PIN or pattern even when one is
	 * stored; with false and an existing secret, the mode is saved directly.
	 */
	protected final void setLockMode(int mode, boolean changePassword) {
		switch (mode) {
		case 0:
			// When changePassword is true, mode 0 leaves the change password entry in its current
			// state.
			if (!changePassword && changePasswordPref != null) {
				changePasswordPref.setEnabled(false);
			}
			SettingsUtil.setPasswordViewType(this.getApplicationContext(), 0);
			quickUnlockPref.setChecked(false);
			quickUnlockPref.setEnabled(false);
			break;

		case 1:
			// A PIN is requested when a change is forced or no PIN is stored yet; otherwise the
			// type is saved at once.
			boolean needPinCode = changePassword || SettingsUtil.getPinCode(this) == null;
	        if (needPinCode) {
	            // In this branch the type is not written here; the confirm listener receives the
	            // entered text and the dialog.
	            final CustomAlertDialog dialog = new CustomAlertDialog(this);
	            //Handle the operation when press Back key.
	            dialog.setOnKeyListener(new ScreenSecurityKeyListener(this));
	            
	            dialog.setMessage(2131296441);
	            dialog.setTitle(2131296443);
	            
	            final EditText pinText = new EditText(this);
	            pinText.setInputType(InputType.TYPE_CLASS_NUMBER);
	            // Number keyboard and a length filter that allows at most four characters.
	            pinText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
	            dialog.setCustomView(pinText);
	            
	            dialog.setPositiveButton(2131296447,
	                    new PasswordConfirmClickListener(this,pinText,dialog));
	           
	            // Touches outside the dialog do not close it.
	            dialog.setCanceledOnTouchOutside(false);
	            dialog.show();

	        } else {
	        	SettingsUtil.setPasswordViewType(this.getApplicationContext(), 1);
	        }
			
	        // Change password is enabled as soon as PIN mode is chosen, even while the dialog is
	        // still open.
	        if (changePasswordPref != null)changePasswordPref.setEnabled(true);
	        // Quick unlock is enabled again only for the themes that support it, matching
	        // onCreate, where with no stored theme it keeps the layout's enabled state.
	        if(themeName == null || themeName.equals("normal") || themeName.equals("htc"))quickUnlockPref.setEnabled(true);
			break;

		case 2:
			// The same flag is reused for the pattern: a forced change or a missing stored pattern
			// opens the pattern screen.
			needPinCode = changePassword
					|| SettingsUtil.getLockPatternPassword(this) == null;
			if (needPinCode) {
				Intent intent = new Intent();
				intent.setClass(this.getApplicationContext(),
						ChooseLockPattern.class);
				// Started without a result, so this screen does not learn whether a pattern was
				// saved, and the type is not written here.
				this.startActivity(intent);

			} else {
				SettingsUtil.setPasswordViewType(this.getApplicationContext(),
						2);
			}
			
            if (changePasswordPref != null)changePasswordPref.setEnabled(true);
            // Same theme rule for quick unlock as in mode 1.
            if(themeName == null || themeName.equals("normal") || themeName.equals("htc"))quickUnlockPref.setEnabled(true);
			break;
		default:
			// Any other mode changes nothing.
			break;
		}
	}

}
