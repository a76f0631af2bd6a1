/*
 * Writes info-level messages to the Android log under the FNSDK tag.
 */
package com.lanvelor.fnsdk.core;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "FNSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
