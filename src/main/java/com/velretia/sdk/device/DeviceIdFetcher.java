/*
 * Reads ANDROID_ID off the main thread and hands the result back on the main thread, through the
 * callback given at construction. Each fetch starts its own thread and delivers exactly one
 * result, which is never null or empty.
 */
package com.velretia.sdk.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * 异步获取备用设备标识（android_id），失败时回调 "-1"
 */
public class DeviceIdFetcher {
    public interface DeviceIdCallback {
        void onDeviceIdReceived(@NonNull String deviceId);
    }

    private final DeviceIdCallback callback;

    public DeviceIdFetcher(DeviceIdCallback callback) {
        this.callback = callback;
    }

    public void fetch(Context context) {
        // The thread holds only the application context, so an activity passed in is not kept
        // alive by it.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = null;
                try {
                    id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    // An error is printed and leaves id null, which becomes "-1" below.
                    e.printStackTrace();
                }
                final String result = TextUtils.isEmpty(id) ? "-1" : id;
                // Posted to the main looper so the callback can touch views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDeviceIdReceived(result);
                    }
                });
            }
        }).start();
    }
}
