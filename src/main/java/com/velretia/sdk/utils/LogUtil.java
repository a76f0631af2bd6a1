/*
 * Writes info-level messages to the Android log, under the fixed tag "XSDK" unless a tag is given.
 */
package com.velretia.sdk.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "XSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
