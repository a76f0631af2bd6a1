/*
 * Writes info-level messages to the Android log under the tag "RealName".
 */
package com.lanvelor.fn.common.realname.log;

import android.util.Log;

public class Logger {
    public static void info(String msg) {
        Log.i("RealName", msg);
    }
}
