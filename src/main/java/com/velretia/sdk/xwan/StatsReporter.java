package com.velretia.sdk.xwan;

import android.content.Context;

import com.velretia.sdk.ClientInfo;
import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.XSDK;
import com.velretia.xutils.a_2;

/*
 * sdk数据统计接口
 */
public class StatsReporter {
    public static Context appContext;
    static String         baseUrl     = SdkConfig.miniAppUrl;
    public static String  registType  = "regist";
    public static String  payType     = "pay";
    private static DeviceInfo deviceInfo;

    /**
     * 设置运行得context
     *
     * @param context context
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * The DeviceInfo source is tried in order: the given context, then appContext, then the SDK's
     * current activity. The method returns silently when none is available. deviceInfo is static,
     * so a null context reuses the last instance.
     */
    public static void report(Context context, final String requestType) {
        if (context != null) {
            deviceInfo = DeviceInfo.getInstance(context);
        }
        String fullUrl = null;

        if (deviceInfo == null) {
            if (appContext != null) {
                deviceInfo = DeviceInfo.getInstance(appContext);
            }
        }
        if (deviceInfo == null) {
            appContext = XSDK.getInstance().getActivity();
            if (appContext == null) {
                return;
            } else {
                deviceInfo = DeviceInfo.getInstance(appContext);
            }
        }
        // The request callback gets the same client and parameter set.
        a_2 httpClient = new a_2();
        com.velretia.xutils.c.e params = new com.velretia.xutils.c.e();
        params.a("imei", deviceInfo.imei);
        params.a("uuid", deviceInfo.uuid);
        params.a("androidid", deviceInfo.androidId);
        params.a("mac", deviceInfo.macAddress);
        params.a("openudid", deviceInfo.openUdid);
        params.a("ip", deviceInfo.ip);
        params.a("os", deviceInfo.os);
        params.a("ua", deviceInfo.userAgent);
        params.a("cliendid", ClientInfo.clientId);

        // Any requestType other than registType or payType sends nothing.
        if (requestType.equals(registType)) {
            fullUrl = baseUrl + SdkConfig.quickRegPath;
            httpClient.a(com.velretia.xutils.c.b.c_2.a.GET, fullUrl, params, new RegisterCallback(httpClient, params));
        } else if (requestType.equals(payType)) {
            fullUrl = baseUrl + SdkConfig.quickPayPath;
            httpClient.a(com.velretia.xutils.c.b.c_2.a.GET, fullUrl, params, new PayCallback(httpClient, params));
        }
    }//end report()

    /**
     * Sends a GET to an already complete URL, handled by DefaultCallback.
     */
    static void requestUrl(a_2 httpClient, com.velretia.xutils.c.e params, String requrl) {
        httpClient.a(com.velretia.xutils.c.b.c_2.a.GET, requrl, params, new DefaultCallback());
    }

}
