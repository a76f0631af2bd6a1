package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT ad conversion SDK (no registry serves it): it keeps the ids it was started
 * with and the actions it was asked to report, and logs them, instead of sending them to GDT.
 */
public class GDTAction {
    public static String appId;
    public static String channelId;
    public static final List<String> actions = new ArrayList<String>();

    /**
     * The context and appSecretKey are ignored here, while the real SDK uses them to set up and
     * sign its reports.
     */
    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        appId = userActionSetId;
        channelId = channel;
        Log.i("GDTAction", "init " + userActionSetId + " channel " + channel);
    }

    public static void logAction(String action) {
        actions.add(action);
        Log.i("GDTAction", "logAction " + action);
    }
}
