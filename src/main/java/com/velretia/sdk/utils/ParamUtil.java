/*
 * Supports request building and failure handling: reading the Wi-Fi MAC, sending null values as
 * empty strings, turning a failure message into a numeric code and then a user-facing text, and
 * saving the latest failure to per-SDK shared preferences.
 */
package com.velretia.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.velretia.sdk.SdkConfig;

public class ParamUtil {

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 参数值编码：null 按空串发送（查询串的 URL 编码由请求层完成）
     */
    public static String encodeValue(String value) {
        return value == null ? "" : value;
    }

    /**
     * 请求失败信息的错误码："状态码:说明" 取状态码，其他网络异常为 1，无信息为 0
     */
    public static int parseErrorCode(String msg) {
        if (msg == null || msg.length() == 0) {
            return 0;
        }
        // With no colon, indexOf gives -1 and substring throws, so the result is 1. "404:Not
        // Found" gives 404, while "java.net.SocketTimeoutException: timeout" gives 1 because the
        // text before its colon is not a number.
        int colon = msg.indexOf(':');
        try {
            return Integer.parseInt(msg.substring(0, colon));
        } catch (Exception e) {
            return 1;
        }
    }

    public static String getErrorMessage(Context context, int code) {
        if (code == 1) {
            return "网络连接失败，请检查网络后重试";
        }
        // Codes 500 and up get the server-busy text; 0 and all other codes fall through to the
        // generic failure text with the code appended.
        if (code >= 500) {
            return "服务器繁忙，请稍后重试(" + code + ")";
        }
        return "请求失败，请稍后重试(" + code + ")";
    }

    /**
     * 记录最近一次请求失败的信息
     */
    public static void saveErrorInfo(Context context, String username, String msg, int code) {
        context.getSharedPreferences("sp_file_error_" + SdkConfig.sdkTag, Context.MODE_PRIVATE).edit()
                .putString("username", username).putString("msg", msg).putInt("code", code)
                .putLong("time", System.currentTimeMillis()).apply();
    }
}
