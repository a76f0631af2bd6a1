/*
 * Static facade the game calls. Every method forwards unchanged to a single adapter built when the
 * class is first loaded, and that adapter is always FNAdapterYiXiu. FNSDK keeps no state of its
 * own beyond that adapter. The game forwards its activity's lifecycle and intent callbacks here so
 * the adapter sees them, and FNSDKUnity.init sets the user listener before calling init.
 */
package com.lanvelor.fnsdk.lib.sdk;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNAdapterYiXiu;

import java.lang.reflect.Constructor;

/**
 * The game's calls, forwarded to the one platform adapter.
 */
public class FNSDK {
    /**
     * Built in the static initializer. If createAdapter throws, class loading fails with
     * ExceptionInInitializerError, and every later FNSDK call fails as well.
     */
    private static final SsjjFNAdapter adapter = createAdapter();

    /**
     * The adapter's constructor is package-private, so it is opened here.
     */
    private static SsjjFNAdapter createAdapter() {
        try {
            Constructor<FNAdapterYiXiu> constructor = FNAdapterYiXiu.class.getDeclaredConstructor();
            // setAccessible lifts the access check so newInstance can call the non-public
            // constructor.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            // Wrapped in an unchecked exception because a static initializer can't throw checked
            // ones.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The activity and listener go straight to the adapter; any ordering or threading rules are
     * the adapter's.
     */
    public static void init(Activity activity, SsjjFNInitListener listener) {
        adapter.init(activity, listener);
    }

    public static void setUserListener(SsjjFNUserListener listener) {
        adapter.setUserListener(listener);
    }

    public static void login(Activity activity) {
        adapter.login(activity);
    }

    public static void logout(Activity activity) {
        adapter.logout(activity);
    }

    public static void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener) {
        adapter.pay(activity, product, listener);
    }

    public static void exit(SsjjFNExitListener listener) {
        adapter.exit(listener);
    }

    public static void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
        adapter.showPlatformExitDialog(listener);
    }

    public static void logLoginFinish(String uid) {
        adapter.logLoginFinish(uid);
    }

    public static void logSelectServer(String userLevel, String gameName, String serverId) {
        adapter.logSelectServer(userLevel, gameName, serverId);
    }

    public static void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
        adapter.logCreateRole(roleId, roleName, serverId, serverName);
    }

    public static void logRoleLevel(String roleLevel, String serverId) {
        adapter.logRoleLevel(roleLevel, serverId);
    }

    public static void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        adapter.logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
    }

    public static boolean isSurportFunc(String func) {
        return adapter.isSurportFunc(func);
    }

    /**
     * Lifecycle and intent forwards: without these calls the adapter's overrides never run.
     */
    public static void onNewIntent(Intent intent) {
        adapter.onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        adapter.onActivityResult(requestCode, resultCode, data);
    }

    public static void onStart() {
        adapter.onStart();
    }

    public static void onRestart() {
        adapter.onRestart();
    }

    public static void onResume() {
        adapter.onResume();
    }

    public static void onPause() {
        adapter.onPause();
    }

    public static void onStop() {
        adapter.onStop();
    }

    public static void onDestroy() {
        adapter.onDestroy();
    }
}
