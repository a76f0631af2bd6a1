/*
 * Continues the login chain once storage permission is granted: settles the device id, then calls
 * connectLogin with the parent's activity and listener. Denial shows a long toast and reports
 * failure code 0 to the listener, if one was given.
 */
package com.velretia.sdk.login;

import android.text.TextUtils;
import android.widget.Toast;

import com.velretia.sdk.device.DeviceInfo;
import com.velretia.sdk.grant.GrantHelper;
import com.velretia.sdk.utils.LogUtil;

/**
 * 申请存储的WRITE_EXTERNAL_STORAGE权限回调
 */
class StoragePermissionCallback implements GrantHelper.PermissionCallback {
    final PhonePermissionCallback parent;

    StoragePermissionCallback(PhonePermissionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onGranted() {
        // 更新deviceId
        DeviceInfo.getInstance(parent.activity).updateDeviceId(parent.activity);
        // 已存储的deviceId优先使用
        String lastDeviceId = DeviceInfo.getInstance(parent.activity).getDeviceIdFromStorage(parent.activity);
        LogUtil.i("deviceId", "lastDeviceId: " + lastDeviceId);
        // A nonempty stored id replaces both deviceId and deviceIdentifier; with none stored, the
        // current deviceId is saved, so the next grant finds it. Login proceeds only on this grant
        // path.
        if (!TextUtils.isEmpty(lastDeviceId)) {
            DeviceInfo.getInstance(parent.activity).deviceId = lastDeviceId;
            DeviceInfo.getInstance(parent.activity).deviceIdentifier = lastDeviceId;
        } else {
            // 尚未存储，保存当前的deviceId
            DeviceInfo.getInstance(parent.activity).saveDeviceId(parent.activity, DeviceInfo.getInstance(parent.activity).deviceId);
        }
        // 有存储权限，继续登录
        parent.manager.connectLogin(parent.activity, parent.listener);
    }

    @Override
    public void onDenied() {
        // 存储权限被拒绝
        int denyCode = 0;
        String msg = "登录失败。为确保游戏功能正常，请您开启游戏应用设置里的\"存储\"权限";
        Toast.makeText(parent.activity, msg, Toast.LENGTH_LONG).show();
        if (parent.listener != null) {
            parent.listener.onFailure(denyCode, "登录失败，请开启游戏应用的\"存储\"权限。");
        }
    }
}
