/*
 * Stores and reads the app's channel id, a raw copy of it, a channel info string and a modify
 * time, all in the one private SharedPreferences file named by SdkConfig.channelPrefsFile. The
 * getters turn a missing, blank or "null" value into an empty string, so callers can test with
 * TextUtils.isEmpty. saveChannelId sets the main channel id only once, while putChannelId
 * overwrites it.
 */
package com.velretia.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ChannelPrefs {

    /**
     * 获取渠道号
     */
    public static String getChannelId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SdkConfig.channelPrefsFile,
                Context.MODE_PRIVATE);
        String channelId = prefs.getString(SdkConfig.channelIdKey, "");
        // Whitespace-only text and "null" in any letter case count as unset, so " ", "NULL" and a
        // missing key all return "".
        if (channelId.trim().length() <= 0 || channelId.equalsIgnoreCase("null")) {
            return "";
        }
        return channelId;
    }

    /**
     * 记录渠道号
     */
    public static void saveChannelId(Context context, String channelId) {
        // A null context, an empty id or "null" writes nothing. Otherwise the raw key is always
        // overwritten, but the main key is written only when getChannelId finds no usable value,
        // so the first valid id saved keeps the main key.
        if (context != null && !TextUtils.isEmpty(channelId) && !"null".equalsIgnoreCase(channelId)) {
            saveRawChannelId(context, channelId);
            if (TextUtils.isEmpty(getChannelId(context))) {
                putChannelId(context, channelId);
            }
        }
    }

    public static long getModifyTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SdkConfig.channelPrefsFile,
                Context.MODE_PRIVATE);
        // Returns -1 if no time was ever saved.
        return prefs.getLong(SdkConfig.modifyTimeKey, -1);
    }

    public static void saveModifyTime(Context context, long modifyTime) {
        SharedPreferences prefs = context.getSharedPreferences(SdkConfig.channelPrefsFile,
                Context.MODE_PRIVATE);
        prefs.edit().putLong(SdkConfig.modifyTimeKey, modifyTime).apply();
    }


    /**
     * Writes the main key unconditionally, with none of the filtering that saveChannelId applies.
     */
    public static void putChannelId(Context context, String channelId) {
        SharedPreferences prefs = context.getSharedPreferences(SdkConfig.channelPrefsFile,
                Context.MODE_PRIVATE);
        prefs.edit().putString(SdkConfig.channelIdKey, channelId).apply();
    }

    /**
     * 获取渠道信息
     */
    public static String getChannelInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SdkConfig.channelPrefsFile,
                Context.MODE_PRIVATE);
        String channelInfo = prefs.getString(SdkConfig.channelInfoKey, "");
        if (channelInfo.trim().length() <= 0 || channelInfo.equalsIgnoreCase("null")) {
            return "";
        }
        return channelInfo;
    }

    /**
     * 记录信息
     */
    public static void saveChannelInfo(Context context, String channelInfo) {
        SharedPreferences prefs = context.getSharedPreferences(SdkConfig.channelPrefsFile,
                Context.MODE_PRIVATE);
        // Stores the value unfiltered, and getChannelInfo filters it only when read back.
        prefs.edit().putString(SdkConfig.channelInfoKey, channelInfo).apply();
    }

    private static void saveRawChannelId(Context context, String channelId) {
        SharedPreferences prefs = context.getSharedPreferences(SdkConfig.channelPrefsFile,
                Context.MODE_PRIVATE);
        prefs.edit().putString(SdkConfig.channelIdRawKey, channelId).apply();
    }
}
