/*
 * Sends game event reports as GET requests to SdkConfig.dcsUrl plus reportPath. Each bundle entry
 * is added as a query parameter after the common device parameters and the report category and
 * type.
 */
package com.velretia.sdk.report;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.XSDK;
import com.velretia.sdk.device.DeviceInfo;
import com.velretia.sdk.utils.LogUtil;
import com.velretia.xutils.HttpUtils;
import com.velretia.xutils.http.HttpMethod;
import com.velretia.xutils.http.RequestParams;

/**
 * 游戏事件上报（打开游戏、打开登录、选服、创角、升级），发往 dcsUrl
 */
public class EventLogger {

    public static void log(Activity activity, int type, Bundle bundle) {
        // All reports from log share the category "event"; the type tells them apart.
        send(activity, "event", type, bundle);
    }

    /**
     * 通用参数加上报类别、类型和 bundle 里的值。没有 Activity 时用 XSDK 记下的那个，都没有则不报
     */
    static void send(Activity activity, String report, int type, Bundle bundle) {
        Context context = activity != null ? activity : XSDK.getInstance().getActivity();
        if (context == null) {
            LogUtil.i("report " + report + " " + type + " skipped: no activity");
            return;
        }
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        if (bundle != null && bundle.containsKey(XSDK.LOG_KEY_SERVERID)) {
            // The server id is written to the DeviceInfo before fillParams runs rather than added
            // as its own parameter. The loop below skips that key, so the value is not added
            // twice.
            deviceInfo.serverId = String.valueOf(bundle.get(XSDK.LOG_KEY_SERVERID));
        }
        RequestParams params = new RequestParams();
        deviceInfo.fillParams(params);
        params.addQueryStringParameter("report", report);
        params.addQueryStringParameter("type", String.valueOf(type));
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (!XSDK.LOG_KEY_SERVERID.equals(key)) {
                    // String.valueOf turns a null value into the text "null". Example: type 2 with
                    // a bundle holding server id 7 and level 12 gives serverId "7" on the
                    // DeviceInfo, and parameters report=event, type=2 and level=12.
                    params.addQueryStringParameter(key, String.valueOf(bundle.get(key)));
                }
            }
        }
        // ReportCallback gets a label such as "event 2" built from the category and type.
        new HttpUtils().send(HttpMethod.GET, SdkConfig.dcsUrl + SdkConfig.reportPath, params,
                new ReportCallback(report + " " + type));
    }
}
