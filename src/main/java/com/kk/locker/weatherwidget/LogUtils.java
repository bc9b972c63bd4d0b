/*
 * Thin wrappers that pass a tag and message to android.util.Log.
 */
package com.kk.locker.weatherwidget;

import android.util.Log;

final class LogUtils {
    static void d(String tag, String message) {
        Log.d(tag, message);
    }

    static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
