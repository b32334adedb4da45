package com.lordalia.stvgamesdk.plugin.utils;

import android.util.Log;

/**
 * The SDK's log over android.util.Log. DEBUG switches the info logs off; errors are always logged.
 */
public class LOG {

    private static final String TAG = "StvGameSdk";

    public static boolean DEBUG = true;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void all(String msg) {
        i(TAG, msg);
    }
}
