/*
 * Persists the lock-screen shortcut layout in the private shortcut_config preferences: how many
 * shortcuts to show, plus a separate list of entries for each count from 3 to 6. The prefs field
 * is static but only the constructor sets it, so getInstance must run once before any static
 * method is used. Each list is stored as one string of packageName:target:title entries, each
 * ended by a semicolon. loadShortcuts parses that format back into ShortcutInfo objects.
 */
package com.kk.locker.config.TriggerManger;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keep the shortcut details.
 */
public class ShortcutConfig {

    private static SharedPreferences prefs;
    /**
     * Created on the first getInstance call and kept for the process; later calls ignore their
     * context argument.
     */
    private static ShortcutConfig instance;
    private Context context;

    private ShortcutConfig(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("shortcut_config", Context.MODE_PRIVATE);
    }

    public static ShortcutConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ShortcutConfig(context);
        }
        return instance;
    }

    /**
     * Stores the number of shortcuts.
     */
    public static boolean setShortcutCount(int number) {
        return prefs.edit().putInt("key_shortcut_numbers", number).commit();
    }

    /**
     * Returns the number of shortcuts, 3 by default.
     */
    public static int getShortcutCount() {
        return prefs.getInt("key_shortcut_numbers", 3);
    }

    public static List loadShortcuts(int count) {
        List shortcuts = new ArrayList();
        String pKey = getPrefKey(count);
        // A count with no saved value gives an empty list, which ShortcutConfigView treats as
        // having no saved layout.
        String shortcutConfig = prefs.getString(pKey, null);
        if (shortcutConfig == null) {
            return shortcuts;
        }
        // Java's split drops trailing empty strings, so the final semicolon adds no entry, and
        // empty parts from a doubled semicolon are skipped below.
        String[] split = shortcutConfig.split(";");
        for (int i = 0; i < split.length; i++) {
            if (split[i] == null || split[i].equals("")) {
                continue;
            }
            String[] shortcutString = split[i].split(":");
            // Entries that do not split into exactly three parts are skipped.
            if (shortcutString.length == 3) {
                int defType = ShortcutInfo.TYPE_APP;
                // Built-in types are recognised only when package and target match. For example,
                // CAMERA:CAMERA:CAMERA gives TYPE_CAMERA, while
                // com.example:com.example.Main:Example stays TYPE_APP.
                if (shortcutString[0].equals(shortcutString[1])) {
                    if (TextUtils.equals(shortcutString[0], "CAMERA")) {
                        defType = ShortcutInfo.TYPE_CAMERA;
                    }
                    if (TextUtils.equals(shortcutString[0], "LOCK")) {
                        defType = ShortcutInfo.TYPE_LOCK;
                    }
                    if (TextUtils.equals(shortcutString[0], "NULL")) {
                        defType = ShortcutInfo.TYPE_NULL;
                    }
                    if (TextUtils.equals(shortcutString[0], "SEARCH")) {
                        defType = ShortcutInfo.TYPE_SEARCH;
                    }
                    if (TextUtils.equals(shortcutString[0], "UNKNOW")) {
                        defType = ShortcutInfo.TYPE_UNKNOW;
                    }
                }
                ShortcutInfo shortcut = new ShortcutInfo(defType, shortcutString[0],
                        shortcutString[1], shortcutString[2]);
                shortcuts.add(shortcut);
            }
        }
        return shortcuts;
    }

    public static void saveShortcuts(int count, List shortcuts) {
        StringBuilder shortcutEntry = new StringBuilder();
        Iterator iterator = shortcuts.iterator();
        while (iterator.hasNext()) {
            ShortcutInfo shortcut = (ShortcutInfo) iterator.next();
            shortcutEntry.append(shortcut.packageName).append(":");
            shortcutEntry.append(shortcut.target).append(":");
            shortcutEntry.append(shortcut.title);
            shortcutEntry.append(";");
        }
        String saveValue = shortcutEntry.toString();
        // An empty list writes nothing, so the value saved earlier for that count stays.
        if (!saveValue.equals("")) {
            String pKey = getPrefKey(count);
            prefs.edit().putString(pKey, saveValue).commit();
        }
    }
    
    private static String getPrefKey(int levels) {
        // Counts 3 to 6 each have their own key; any other count, such as 7, falls back to
        // shortcut_config_3.
        String pkey = "shortcut_config_3";
        switch (levels) {
            case 3:
                pkey = "shortcut_config_3";
                break;
            case 4:
                pkey = "shortcut_config_4";
                break;
            case 5:
                pkey = "shortcut_config_5";
                break;
            case 6:
                pkey = "shortcut_config_6";
                break;
            default:
                pkey = "shortcut_config_3";
                break;
        }
        return pkey;
    }
}
