/*
 * Reads and writes locker settings as key and value rows through PreferencesUtil, each row found
 * by its preferences_key column. The rows themselves are inserted by initDefaultPreferences; the
 * setters here only call updatePreference with a key filter, so that method runs first. It works
 * once, guarded by a flag in the default shared preferences, then copies values from the older
 * sp_lock shared preferences over the defaults. Empty PIN and pattern values are stored as empty
 * strings and read back as null.
 */
package com.kk.locker.util;

import android.content.ContentValues;
import android.content.Context;
import android.preference.PreferenceManager;

import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;

/**
 * All settings util class.
 * 
 */
public class SettingsUtil {


    /**
     * Process-wide flags kept only in memory; nothing in this class writes them or the stored rows
     * of similar name.
     */
    public static boolean lockFlag = false;
    public static boolean callFromLockFlag = false;

    /**
     * Last value read, starting at 0; returned unchanged when the stored value is missing or not a
     * number.
     */
    public static int passwordViewType;
    public static int getPasswordViewType(Context context) {
        try {
            String type = PreferencesUtil.getPreference(context, SQLiteStore.columns,
                    "preferences_key = ? ", new String[]{"key_choose_password_view"}, null);
            // A missing row leaves the cached value as it was, and a non-numeric string throws
            // NumberFormatException, which is printed and also leaves it.
            if (type != null) {
                passwordViewType = Integer.parseInt(type);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return passwordViewType;
    }

    public static void setPasswordViewType(Context context, int type) {
    	// Stored as decimal text, the form getPasswordViewType parses.
    	ContentValues cv = PreferencesUtil.createKeyValues("key_choose_password_view", String.valueOf(type));
    	PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", 
    			new String[]{"key_choose_password_view"});
    }

    public static void setPinCode(Context context, String code) {
        ContentValues cv = PreferencesUtil.createKeyValues("key_pin_code", code);
        PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_pin_code"});
    }

    public static String getPinCode(Context context) {
    	String code = PreferencesUtil.getPreference(context, SQLiteStore.columns, 
    			"preferences_key = ? ", new String[]{"key_pin_code"}, null);
        // The empty string inserted as the default reads as no PIN set.
        if (code != null && !code.equals("")) {
            return code;
        }
        return null;
    }

    public static void setLockPatternPassword(Context context, String pwd) {
        ContentValues cv = PreferencesUtil.createKeyValues("key_lock_pattern_pwd", pwd);
        PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_lock_pattern_pwd"});
    }

    public static String getLockPatternPassword(Context context) {
    	String code = PreferencesUtil.getPreference(context, SQLiteStore.columns, 
    			"preferences_key = ? ", new String[]{"key_lock_pattern_pwd"}, null);
        // The empty default reads as no pattern set, the same as a missing row.
        if (code != null && !code.equals("")) {
            return code;
        }
        return null;
    }
    
    /**
     * Only the stored rows are set to false; the static lockFlag and callFromLockFlag keep their
     * values.
     */
    public static void resetLockState(Context context) {
    	ContentValues cv = PreferencesUtil.createKeyValues("key_is_call_from_lock", "false");
    	PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_is_call_from_lock"});
    	
    	cv = PreferencesUtil.createKeyValues("key_is_lock", "false");
    	PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_is_lock"});
    }
    
    
    /**
     * Inserts the default preferences once, then copies values from the shared preferences "sp_lock".
     */
    public static void initDefaultPreferences(Context context){
    	// Once this flag is true the whole method does nothing.
    	boolean hasCopySettings = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_has_preferences_sqlite", false);
		if(!hasCopySettings){
			// Inserts one row per setting, 18 in all, with its default value; because the copy
			// below runs as well, key_enable_switch ends up as the sp_lock value, false when
			// absent, not this true.
			ContentValues cv = PreferencesUtil.createKeyValues("key_enable_switch", "true");
			PreferencesUtil.insertPreference(context, cv);
			cv = PreferencesUtil.createKeyValues("key_enable_screen_lock", "false");
			PreferencesUtil.insertPreference(context, cv);
			cv = PreferencesUtil.createKeyValues("key_hide_panel_handle", "false");
			PreferencesUtil.insertPreference(context, cv);
			cv = PreferencesUtil.createKeyValues("key_quick_panel_anywhere", "false");
			PreferencesUtil.insertPreference(context, cv);
			cv = PreferencesUtil.createKeyValues("key_locker_theme", "normal");
			PreferencesUtil.insertPreference(context, cv);
			cv = PreferencesUtil.createKeyValues("key_premium_user", "false");
			PreferencesUtil.insertPreference(context, cv);
			cv = PreferencesUtil.createKeyValues("auto_hide_handle", "false");
			PreferencesUtil.insertPreference(context, cv);
			cv = PreferencesUtil.createKeyValues("key_choose_password_view", String.valueOf(0));
			PreferencesUtil.insertPreference(context, cv);
			cv = PreferencesUtil.createKeyValues("key_pin_code", "");
			PreferencesUtil.insertPreference(context, cv);
			cv = PreferencesUtil.createKeyValues("key_lock_pattern_pwd", "");
			PreferencesUtil.insertPreference(context, cv);
			cv = PreferencesUtil.createKeyValues("key_is_call_from_lock", "false");
			PreferencesUtil.insertPreference(context, cv);
			cv = PreferencesUtil.createKeyValues("key_is_lock", "false");
			PreferencesUtil.insertPreference(context, cv);
			cv = PreferencesUtil.createKeyValues("key_locker_custom_theme", "");
			PreferencesUtil.insertPreference(context, cv);
			cv = PreferencesUtil.createKeyValues("key_delayed_lock", "0");
			PreferencesUtil.insertPreference(context, cv);
			cv = PreferencesUtil.createKeyValues("key_l_kk_widget_theme_widget_id", "0");
			PreferencesUtil.insertPreference(context, cv);
			cv = PreferencesUtil.createKeyValues("key_camera_package_name", "");
			PreferencesUtil.insertPreference(context, cv);
			cv = PreferencesUtil.createKeyValues("key_camera_class_name", "");
			PreferencesUtil.insertPreference(context, cv);
			cv = PreferencesUtil.createKeyValues("key_alarm_app_chose", "");
			PreferencesUtil.insertPreference(context, cv);
			// The flag is committed before the copy, so a failure during the copy won't cause it
			// to run again on a later call.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_has_preferences_sqlite", true).commit();
			
			// MODE_MULTI_PROCESS has the file reloaded from disk on each getSharedPreferences
			// call, so each read below sees the current stored value.
			boolean tempBool = context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getBoolean("key_enable_screen_lock", false);
			
			// canScreenLock is always true, so the condition below always holds and the copy
			// always runs on the first call.
			boolean canScreenLock = true;
			
			// The view type is read as a string here and copied verbatim into its row.
			String choosePasswordView = context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getString("key_choose_password_view", "0");
			boolean premiumUser = context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getBoolean("key_premium_user", false);
			boolean enableSwitch = context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getBoolean("key_enable_switch", false);
			if(tempBool || canScreenLock || choosePasswordView.equals("1") || choosePasswordView.equals("2")){
				// Each update overwrites the default just inserted with the sp_lock value, or with
				// this key's fallback when sp_lock lacks it; key_is_call_from_lock, key_is_lock
				// and key_alarm_app_chose aren't copied and keep their defaults.
				cv = PreferencesUtil.createKeyValues("key_enable_screen_lock", String.valueOf(tempBool));
		 		PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_enable_screen_lock"});
		 		
		 		cv = PreferencesUtil.createKeyValues("key_enable_switch", String.valueOf(enableSwitch));
		 		PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_enable_switch"});
		 		
		 		cv = PreferencesUtil.createKeyValues("key_hide_panel_handle", String.valueOf(context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getBoolean("key_hide_panel_handle", false)));
		 		PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_hide_panel_handle"});
		 		
		 		cv = PreferencesUtil.createKeyValues("key_quick_panel_anywhere", String.valueOf(context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getBoolean("key_quick_panel_anywhere", false)));
		 		PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_quick_panel_anywhere"});
		 		
		 		cv = PreferencesUtil.createKeyValues("key_locker_theme", context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getString("key_locker_theme", "normal"));
		 		PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_locker_theme"});
		 		
		 		cv = PreferencesUtil.createKeyValues("auto_hide_handle", String.valueOf(context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getBoolean("auto_hide_handle", false)));
		 		PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"auto_hide_handle"});
		 		
		 		cv = PreferencesUtil.createKeyValues("key_choose_password_view", choosePasswordView);
		 		PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_choose_password_view"});
		 		
		 		// PIN and pattern fall back to the empty string, which the getters above report as
		 		// null.
		 		cv = PreferencesUtil.createKeyValues("key_pin_code", context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getString("key_pin_code", ""));
		 		PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_pin_code"});
		 		
		 		cv = PreferencesUtil.createKeyValues("key_lock_pattern_pwd", context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getString("key_lock_pattern_pwd", ""));
		 		PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_lock_pattern_pwd"});
		 		
		 		cv = PreferencesUtil.createKeyValues("key_locker_custom_theme", context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getString("key_locker_custom_theme", ""));
		 		PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_locker_custom_theme"});
		 		
		 		// Integer settings are read with getInt and stored as decimal text, matching the
		 		// "0" defaults inserted above.
		 		cv = PreferencesUtil.createKeyValues("key_delayed_lock", String.valueOf(context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getInt("key_delayed_lock", 0)));
		 		PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_delayed_lock"});
		 		
		 		cv = PreferencesUtil.createKeyValues("key_l_kk_widget_theme_widget_id", String.valueOf(context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getInt("key_l_kk_widget_theme_widget_id", 0)));
		 		PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_l_kk_widget_theme_widget_id"});
		 		
		 		cv = PreferencesUtil.createKeyValues("key_camera_package_name", context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getString("key_camera_package_name", ""));
		 		PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_camera_package_name"});
		 		
		 		cv = PreferencesUtil.createKeyValues("key_camera_class_name", context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getString("key_camera_class_name", ""));
		 		PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_camera_class_name"});
		 		
		 		// premiumUser was read before the condition and is written last, as "true" or
		 		// "false".
		 		cv = PreferencesUtil.createKeyValues("key_premium_user", String.valueOf(premiumUser));
		 		PreferencesUtil.updatePreference(context, cv, "preferences_key = ? ", new String[]{"key_premium_user"});
			}
			
		}
    }
    
}
