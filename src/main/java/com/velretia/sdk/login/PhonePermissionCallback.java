/*
 * Starts the permission chain for login: granting phone permission requests
 * WRITE_EXTERNAL_STORAGE, whose callback continues login; denying it shows a long toast and
 * reports failure code 0 to the listener, if one was given.
 */
package com.velretia.sdk.login;

import android.Manifest;
import android.app.Activity;
import android.widget.Toast;

import com.velretia.sdk.SdkListener;
import com.velretia.sdk.grant.GrantHelper;

/**
 * 申请电话权限的回调
 */
class PhonePermissionCallback implements GrantHelper.PermissionCallback {
    final AccountManager manager;

    final Activity activity;

    final SdkListener listener;

    PhonePermissionCallback(AccountManager manager, Activity activity, SdkListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onGranted() {
        // 有电话权限，继续申请存储权限
        GrantHelper helper = new GrantHelper();
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The storage callback gets this object to reach the manager, activity and listener.
        helper.requestPermissions(activity, permissions, new StoragePermissionCallback(this));
    }

    @Override
    public void onDenied() {
        // 电话权限被拒绝
        int denyCode = 0;
        String msg = "登录失败。为确保游戏功能正常，请您开启游戏应用设置里的\"电话\"权限";
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        if (listener != null) {
            listener.onFailure(denyCode, "登录失败，请开启游戏应用的\"电话\"权限。");
        }
    }
}
