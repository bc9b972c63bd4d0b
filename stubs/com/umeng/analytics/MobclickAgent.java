package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the umeng analytics SDK (MobclickAgent), which is not served by any registry
 * reached here. It takes the page, session and event calls that the app makes and sends nothing
 * anywhere.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String event) {
    }

    public static void onEvent(Context context, String event, String value) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
