/*
 * Turns adapter account events into FNBack calls, each with an FNCode, a message and an FNParam.
 * Only a successful login carries data (uid, name, ext). The other events send an empty FNParam,
 * so the game never receives a null param.
 */
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNCode;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

/**
 * Passes the login and logout results on to the game's FNBack. With a null FNBack nobody is told.
 */
public class SsjjFNUserListenerImpl implements SsjjFNUserListener {
    private final FNBack back;

    public SsjjFNUserListenerImpl(FNBack back) {
        this.back = back;
    }

    @Override
    public void onLoginSucceed(SsjjFNUser user) {
        FNParam param = new FNParam();
        // Null user fields are stored as null values under their keys, not left out.
        param.putObj("uid", user.uid);
        param.putObj("name", user.name);
        param.putObj("ext", user.ext);
        onBack(FNCode.LOGIN_SUCC, "登录成功", param);
    }

    @Override
    public void onLoginFailed(String msg) {
        onBack(FNCode.LOGIN_FAIL, msg, new FNParam());
    }

    @Override
    public void onLoginCancel() {
        onBack(FNCode.LOGIN_CANCEL, "登录取消", new FNParam());
    }

    @Override
    public void onLogout() {
        onBack(FNCode.LOGOUT_SUCC, "注销成功", new FNParam());
    }

    @Override
    public void onLogoutException(String msg) {
        onBack(FNCode.LOGOUT_FAIL, msg, new FNParam());
    }

    /**
     * Every event passes through here, so the null check on back is made in one place.
     */
    private void onBack(int code, String msg, FNParam param) {
        if (back != null) {
            back.onBack(code, msg, param);
        }
    }
}
