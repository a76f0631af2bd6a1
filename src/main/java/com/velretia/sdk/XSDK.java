/*
 * Acts as the single entry point a game calls: it stores client credentials and the channel, then
 * hands login, payment, logout, exit, update checks and event logging to the managers. The game
 * must forward its activity lifecycle calls, which pass on to reporters and managers. A shake
 * listener is created by GetSensorManager; onStop unregisters it, onResume registers it again and
 * release drops it. getFileContent separately reads key/value pairs from entry names in the
 * installed APK.
 */
package com.velretia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.qq.gdt.action.GDTAction;
import com.velretia.sdk.dialog.ExitDialog;
import com.velretia.sdk.report.EventLogger;
import com.velretia.sdk.report.LifecycleReporter;
import com.velretia.sdk.device.DeviceInfo;
import com.velretia.sdk.pay.PayManager;
import com.velretia.sdk.update.UpdateManager;
import com.velretia.sdk.grant.GrantHelper;
import com.velretia.sdk.login.AccountManager;
import com.velretia.sdk.utils.LogUtil;
import com.velretia.sdk.xwan.RegistListener;
import com.velretia.sdk.xwan.StatsReporter;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class XSDK {
    public static final String VERSION = "2.0.7";

    private Activity activity;

    /**
     * Event type codes passed as the type argument to log; init sends OPEN_APP and login sends
     * OPEN_LOGIN.
     */
    public static final int OPEN_APP = 1;
    public static final int OPEN_LOGIN = 2;
    public static final int SELECT_SERVER = 3;
    public static final int CREATE_ROLE = 4;
    public static final int LEVEL_UP = 5;

    public static final int UPDATE_NET_ERROR = -1;
    public static final int UPDATE_CHECK_VERSION_FAILURE = -2;
    public static final int UPDATE_NO_NEW_VERSION = -3;

    public static final String LOG_KEY_SERVERID = "serverId";
    public static final String LOG_KEY_ROLEID = "roleId";
    public static final String LOG_KEY_ROLENAME = "roleName";
    public static final String LOG_KEY_LEVEL = "level";

    /**
     * Once hideBtnTemp or hideXwan sets these to true, nothing in this class sets them back to
     * false.
     */
    private static boolean btnHidden = false;
    private static boolean xwanHidden = false;
    /**
     * Set only by initGDT, and only after both keys are non-empty; onResume logs START_APP only
     * when it is true.
     */
    public static boolean isGdtOpen = false;

    private static XSDK instance;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads from each creating one.
     */
    public static XSDK getInstance() {
        if (instance == null) {
            synchronized (XSDK.class) {
                if (instance == null) {
                    instance = new XSDK();
                }
            }
        }
        return instance;
    }

    public static void hideBtnTemp() {
        btnHidden = true;
    }

    public static void hideXwan() {
        xwanHidden = true;
    }

    public static boolean isHideBtnTemp() {
        return btnHidden;
    }

    public static boolean isHideXwan() {
        return xwanHidden;
    }

    public void init(final Activity activity, InitInfo initInfo, final SdkListener listener) {
        this.activity = activity;
        DeviceInfo.getInstance(activity).requestDeviceId(activity);

        // ClientInfo must be filled before the DeviceInfo fields below, which copy appId and
        // appSecret from it.
        ClientInfo.clientId = initInfo.clientId;
        ClientInfo.clientKey = initInfo.clientKey;

        // Skipped if the channel is empty or "null"; if a channel id is already stored, only its
        // raw copy is replaced.
        ChannelPrefs.saveChannelId(activity, initInfo.channel);
        DeviceInfo.getInstance(activity).appId = ClientInfo.clientId;
        DeviceInfo.getInstance(activity).appSecret = ClientInfo.clientKey;
        getInstance().log(activity, OPEN_APP, null);
        // onSuccess is called synchronously with null, before StatsReporter receives the activity.
        if (listener != null) {
            listener.onSuccess(null);
        }
        StatsReporter.setContext(activity);
    }

    public void initGDT(Context context, String appId, String appKey) {
        // If either value is empty, GDT is not started and isGdtOpen keeps its current value.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            GDTAction.init(context, appId, appKey, DeviceInfo.getInstance(context).channelId);
            isGdtOpen = true;
        }
    }

    public void setRegistListener(RegistListener registListener) {
        // A null listener is ignored, so any previously set listener stays in place.
        if (registListener != null) {
            AccountManager.getInstance().setRegistListener(registListener);
        }
    }

    public void pay(Activity activity, ProductInfo productInfo, SdkListener listener) {
        PayManager.pay(activity, productInfo, listener);
    }

    public void logout(final Activity activity, final SdkListener listener) {
        AccountManager.getInstance().logout(listener);
    }

    public void login(Activity activity, final SdkListener listener) {
        // getActivity returns whichever activity init or login stored last. OPEN_LOGIN is logged
        // before the login flow starts.
        this.activity = activity;
        getInstance().log(activity, OPEN_LOGIN, null);
        AccountManager.getInstance().login(activity, listener);
    }

    public void showExitDialog(Activity activity, SdkListener listener) {
        // 显示退出对话框
        ExitDialog.show(activity, listener);
    }

    public void onResume(final Activity activity) {
        LogUtil.i("onResume");
        LifecycleReporter.report(activity, 2);
        AccountManager.getInstance().onResume();
        GrantHelper.onResume();
        PayManager.onResume();
        if (isGdtOpen) {
            GDTAction.logAction("START_APP");
        }
        // Non-null only after GetSensorManager has run and before release has cleared it, so
        // resuming without a shake setup registers nothing.
        if (shakeListener != null) {
            sensorManager.registerListener(shakeListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void onStop(Activity activity) {
        LogUtil.i("onStop");
        LifecycleReporter.report(activity, 3);
        AccountManager.getInstance().onStop();
        // Keeps the listener object so the next onResume can register it again.
        if (shakeListener != null) {
            sensorManager.unregisterListener(shakeListener);
        }
    }

    public void release(Activity activity) {
        // A failure in reporting is caught, so the sensor cleanup below still runs.
        try {
            LifecycleReporter.report(activity, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shakeListener != null) {
            sensorManager.unregisterListener(shakeListener);
            // Clearing the reference stops a later onResume from registering the listener again.
            shakeListener = null;
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.i("onActivityResult");
        PayManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onRestart(Activity activity) {
        LogUtil.i("onRestart");
    }

    public void log(Activity activity, int type, Bundle bundle) {
        EventLogger.log(activity, type, bundle);
    }

    /**
     * 读取APK中META-INF/fnweb开头的条目名，按"_"拆分后取第二、三段作为键值
     */
    public Map getFileContent(Context context) {
        Map map = new HashMap();
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zf = null;
        try {
            zf = new ZipFile(sourceDir);
            Enumeration zipEntries = zf.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) zipEntries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/fnweb")) {
                    // Split example: "META-INF/fnweb_cid_123" gives "fnweb_cid_123", then parts
                    // "fnweb", "cid" and "123", which map "cid" to "123".
                    String[] pathParts = entryName.split("/");
                    String[] nameParts = pathParts[1].split("_");
                    // Names with any other number of "_" parts are skipped; if two entries give
                    // the same key, the later one overwrites the earlier.
                    if (nameParts.length == 3) {
                        map.put(nameParts[1], nameParts[2]);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the archive on every path. If opening or reading fails, the pairs already
            // collected are returned, and nothing is collected when the APK cannot be opened.
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * Package-private so ShakeListener can read and update them. lastAccelZ starts at 0, so the
     * first reading below 0 counts as falling.
     */
    boolean shakeArmed = false;
    float lastAccelZ;
    private SensorManager sensorManager;
    private ShakeListener shakeListener;

    public void GetSensorManager(final Activity activity) {
        SensorManager manager = (SensorManager) activity
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Registers a new ShakeListener on the default accelerometer at game rate, in place of the
        // one an earlier call registered. onStop unregisters it, onResume registers it again.
        if (shakeListener != null) {
            sensorManager.unregisterListener(shakeListener);
        }
        // sensorManager and shakeListener are assigned only here and together, so code that checks
        // shakeListener for null can use sensorManager.
        sensorManager = manager;
        shakeListener = new ShakeListener(this, activity);
        manager.registerListener(shakeListener, accelerometer,
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void onStart(Activity activity) {
        LogUtil.i("onStart");
    }

    public void onPause(Activity activity) {
        LogUtil.i("onPause");
    }

    /**
     * Results reach updateListener through UpdateManager.
     */
    public void checkUpdate(Activity activity, SdkListener updateListener) {
        UpdateManager.getInstance().checkUpdate(activity, updateListener);
    }

}
