/*
 * Sends an activity's lifecycle code through EventLogger.send as a "lifecycle" event with no extra
 * data.
 */
package com.velretia.sdk.report;

import android.app.Activity;

/**
 * 生命周期上报（2 onResume，3 onStop，4 release），发往 dcsUrl
 */
public class LifecycleReporter {

    public static void report(Activity activity, int type) {
        EventLogger.send(activity, "lifecycle", type, null);
    }
}
