/*
 * Singleton that records the game's progress (app open, login, server choice, role creation and
 * level) as FNSDK log lines, and produces order ids. Nothing is sent or stored: each method
 * formats its arguments into one log line, and getOrderId calls its listener before it returns.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;

import java.util.UUID;

/**
 * 自平台日志与流水号。The FN platform names no server, so each call is recorded through LogUtil
 * and the order id is made here, unique per call.
 */
public class SsjjFNLogManager {
    private static SsjjFNLogManager instance;

    public static synchronized SsjjFNLogManager getInstance() {
        if (instance == null) {
            instance = new SsjjFNLogManager();
        }
        return instance;
    }

    public void logAppOpen(Activity activity) {
        LogUtil.i("FNLog->logAppOpen: " + activity.getClass().getName());
    }

    public void logBeforeLogin() {
        LogUtil.i("FNLog->logBeforeLogin");
    }

    /**
     * Answers at once: onCompleted with "orderId", or onException when uid or serverId is empty.
     */
    public void getOrderId(String uid, String serverId, String price, String callbackInfo, SsjjFNOrderListener listener) {
        // Logged before the check, so failed requests also appear in the log.
        LogUtil.i("FNLog->getOrderId: uid=" + uid + ", serverId=" + serverId + ", price=" + price
                + ", callbackInfo=" + callbackInfo);
        // TextUtils.isEmpty treats null and "" alike. Price and callbackInfo are not checked.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(serverId)) {
            listener.onException(new SsjjFNException("获取流水号失败，uid=" + uid + ", serverId=" + serverId));
            return;
        }
        Bundle values = new Bundle();
        // No "_" in the id: the adapter splits "<orderId>_<uid>" on it.
        values.putString("orderId", UUID.randomUUID().toString().replace("-", ""));
        // Called on the caller's thread before getOrderId returns; no network request is made.
        listener.onCompleted(values);
    }

    public void logLoginFinish(String uid) {
        LogUtil.i("FNLog->logLoginFinish: uid=" + uid);
    }

    public void logSelectServer(String userLevel, String uid, String gameName, String serverId) {
        LogUtil.i("FNLog->logSelectServer: userLevel=" + userLevel + ", uid=" + uid + ", gameName=" + gameName
                + ", serverId=" + serverId);
    }

    public void logCreateRole(String roleName, String uid, String serverId) {
        LogUtil.i("FNLog->logCreateRole: roleName=" + roleName + ", uid=" + uid + ", serverId=" + serverId);
    }

    public void logRoleLevel(String roleLevel, String uid, String serverId) {
        LogUtil.i("FNLog->logRoleLevel: roleLevel=" + roleLevel + ", uid=" + uid + ", serverId=" + serverId);
    }
}
