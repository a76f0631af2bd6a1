/*
 * Singleton that sends a GET version-check request to baseUrl plus versionInfoPath, carrying the
 * parameters DeviceInfo fills in. It hands the answer to UpdateCallback together with the
 * installed versionName for comparison. Through HttpUtils, the listener is called back on the main
 * thread.
 */
package com.velretia.sdk.update;

import android.app.Activity;

import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.SdkListener;
import com.velretia.sdk.device.DeviceInfo;
import com.velretia.xutils.HttpUtils;
import com.velretia.xutils.http.HttpMethod;
import com.velretia.xutils.http.RequestParams;

/**
 * 版本检查：向 versionInfoPath 询问最新版本，与当前 versionName 比较
 */
public class UpdateManager {
    private static final UpdateManager instance = new UpdateManager();

    public static UpdateManager getInstance() {
        return instance;
    }

    public void checkUpdate(Activity activity, SdkListener listener) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance(activity);
        RequestParams params = new RequestParams();
        deviceInfo.fillParams(params);
        new HttpUtils().send(HttpMethod.GET, SdkConfig.baseUrl + SdkConfig.versionInfoPath, params,
                new UpdateCallback(listener, deviceInfo.versionName));
    }
}
