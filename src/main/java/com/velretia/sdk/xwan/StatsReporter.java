/*
 * Sends device identifiers to the stats server as GET query parameters for register and pay
 * events. report needs a DeviceInfo and takes it, in order, from the passed context, from the
 * cached one, from appContext, or from the SDK's current activity. With none it returns without
 * sending.
 */
package com.velretia.sdk.xwan;

import android.content.Context;

import com.velretia.sdk.ClientInfo;
import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.XSDK;
import com.velretia.xutils.HttpUtils;
import com.velretia.xutils.http.HttpMethod;
import com.velretia.xutils.http.RequestParams;

/*
 * sdk数据统计接口
 */
public class StatsReporter {
    public static Context appContext;
    static String         baseUrl     = SdkConfig.miniAppUrl;
    public static String  registType  = "regist";
    public static String  payType     = "pay";
    /**
     * Cached across calls; a null context reuses the last one built.
     */
    private static DeviceInfo deviceInfo;

    /**
     * 设置运行得context
     *
     * @param context context
     */
    public static void setContext(Context context) {
        appContext = context;
    }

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
            // appContext is overwritten with the SDK activity here, even when that is null, so
            // later calls fall back to it.
            appContext = XSDK.getInstance().getActivity();
            if (appContext == null) {
                return;
            } else {
                deviceInfo = DeviceInfo.getInstance(appContext);
            }
        }
        HttpUtils httpClient = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("imei", deviceInfo.imei);
        params.addQueryStringParameter("uuid", deviceInfo.uuid);
        params.addQueryStringParameter("androidid", deviceInfo.androidId);
        params.addQueryStringParameter("mac", deviceInfo.macAddress);
        params.addQueryStringParameter("openudid", deviceInfo.openUdid);
        params.addQueryStringParameter("ip", deviceInfo.ip);
        params.addQueryStringParameter("os", deviceInfo.os);
        params.addQueryStringParameter("ua", deviceInfo.userAgent);
        params.addQueryStringParameter("cliendid", ClientInfo.clientId);

        // Only the two known types send; any other value builds the parameters and sends nothing,
        // and a null type throws.
        if (requestType.equals(registType)) {
            fullUrl = baseUrl + SdkConfig.quickRegPath;
            // Both the client and the parameters are handed to the callback along with the
            // request.
            httpClient.send(HttpMethod.GET, fullUrl, params, new RegisterCallback(httpClient, params));
        } else if (requestType.equals(payType)) {
            fullUrl = baseUrl + SdkConfig.quickPayPath;
            httpClient.send(HttpMethod.GET, fullUrl, params, new PayCallback(httpClient, params));
        }
    }//end report()

    /**
     * Sends a GET with the given parameters to any URL, using DefaultCallback for the reply.
     */
    static void requestUrl(HttpUtils httpClient, RequestParams params, String url) {
        httpClient.send(HttpMethod.GET, url, params, new DefaultCallback());
    }

}
