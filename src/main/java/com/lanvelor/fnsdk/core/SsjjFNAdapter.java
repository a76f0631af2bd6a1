/*
 * Defines what each platform adapter supplies to FNSDK: init, login and logout, payment, server
 * and role tracking, exit, and a query for the optional features. The lifecycle hooks have empty
 * bodies, so an adapter overrides only the ones its channel needs. FNSDK forwards every lifecycle
 * call here.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * Base of the platform adapters: each one bridges the FN calls to one channel SDK.
 */
public abstract class SsjjFNAdapter {

    /**
     * Lets an adapter answer isSurportFunc by listing the tags it supports. For example,
     * isIn("logout", FUNC_logout, FUNC_showPlatformExitDialog) is true. With no tags the result is
     * false, and a null func never matches.
     */
    protected static boolean isIn(String func, String... tags) {
        for (String tag : tags) {
            if (tag.equals(func)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asked with the SsjjFNTag keys; FNSDK.isSurportFunc returns this answer unchanged.
     */
    public abstract boolean isSurportFunc(String func);

    public abstract void init(Activity activity, SsjjFNInitListener initListener);

    public abstract void setUserListener(SsjjFNUserListener userListener);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void switchUser(Activity activity);

    public abstract void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener);

    public abstract void logLoginFinish(String uid);

    public abstract void logSelectServer(String userLevel, String gameName, String serverId);

    public abstract void logCreateRole(String roleId, String roleName, String serverId, String serverName);

    public abstract void logRoleLevel(String roleLevel, String serverId);

    public abstract void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName);

    public abstract void exit(SsjjFNExitListener listener);

    public abstract void showPlatformExitDialog(SsjjFNExitDialogListener listener);

    /**
     * Lifecycle hooks that do nothing unless an adapter overrides them.
     */
    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
