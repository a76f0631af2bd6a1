/*
 * Receives a device id from DeviceIdFetcher and ignores the value "-1". Any other value is stored
 * as the owning DeviceInfo's cached id, and that object then recomputes its device id fields.
 */
package com.velretia.sdk.device;

import android.content.Context;
import android.support.annotation.NonNull;

class DeviceIdListener implements DeviceIdFetcher.DeviceIdCallback {
    final DeviceInfo owner;
    final Context context;

    DeviceIdListener(DeviceInfo owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onDeviceIdReceived(@NonNull String deviceId) {
        if (!deviceId.equals("-1")) {
            this.owner.cachedDeviceId = deviceId;
            this.owner.updateDeviceId(this.context);
        }
    }
}
