package com.velretia.sdk.update;

import android.app.Activity;

import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.SdkListener;
import com.velretia.sdk.device.DeviceInfo;
import com.velretia.xutils.a_2;
import com.velretia.xutils.c.e;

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
        e params = new e();
        deviceInfo.fillParams(params);
        new a_2().a(com.velretia.xutils.c.b.c_2.a.GET, SdkConfig.baseUrl + SdkConfig.versionInfoPath, params,
                new UpdateCallback(listener, deviceInfo.versionName));
    }
}
