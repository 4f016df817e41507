package com.zennoria.androidhealthappboss.util;

import android.util.Log;

/**
 * Error-level logging under the app's tag or a given one.
 */
public class LogUtils {

    private static final String TAG = "androidhealthappboss";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
