package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the umeng analytics SDK (MobclickAgent), which is not served by any registry
 * reached here. It takes the page, session and event calls that the app makes and sends nothing
 * anywhere.
 */
public class MobclickAgent {

    /** Page start. */
    public static void a(String page) {
    }

    /** Page end. */
    public static void b(String page) {
    }

    /** Session resume. */
    public static void a(Context context) {
    }

    /** Session pause. */
    public static void b(Context context) {
    }

    /** Event. */
    public static void a(Context context, String event) {
    }

    /** Event with a value. */
    public static void a(Context context, String event, String value) {
    }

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
