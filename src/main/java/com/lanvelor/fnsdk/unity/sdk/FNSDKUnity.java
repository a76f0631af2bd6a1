/*
 * The one init call for the Unity side. It takes the activity from the param map and connects the
 * game's FNBack to login and logout results and to FN events. It then starts adapter init and
 * reports the outcome as INIT_SUCC or INIT_FAIL.
 */
package com.lanvelor.fnsdk.unity.sdk;

import android.app.Activity;

import com.lanvelor.fnsdk.core.listener.FNEventManager;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListenerImpl;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNCode;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

/**
 * Unity 入口。The game's FNBack hears init, login, logout and the FN events.
 */
public class FNSDKUnity {

    public static void init(FNParam param, final FNBack back) {
        // param must hold an Activity under "activity"; any other type fails the cast.
        Activity activity = (Activity) param.get("activity");
        // Both listeners are set before init, so results raised during init already reach back.
        FNSDK.setUserListener(new SsjjFNUserListenerImpl(back));
        FNEventManager.getInstance().setListener(back);
        FNSDK.init(activity, new SsjjFNInitListener() {
            @Override
            public void onSucceed() {
                back.onBack(FNCode.INIT_SUCC, "初始化成功", new FNParam());
            }

            @Override
            public void onFailed(String msg) {
                back.onBack(FNCode.INIT_FAIL, msg, new FNParam());
            }
        });
    }
}
