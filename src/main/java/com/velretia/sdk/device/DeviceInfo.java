/*
 * Gathers device, app and channel details into one process-wide DeviceInfo and writes them as
 * query parameters on outgoing requests. getInstance builds the object on first use: the
 * constructor fills every field, reads the screen, package, network and device id, and resolves
 * the channel id. Later getInstance calls only refresh the MAC and IP values, and at most once per
 * 6 seconds, because lastRefreshTime is shared by the constructor path and refresh. Device ids can
 * also arrive later through requestDeviceId and DeviceIdListener, which feed updateDeviceId.
 * saveDeviceId and getDeviceIdFromStorage keep a copy in shared preferences and on external
 * storage.
 */
package com.velretia.sdk.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.velretia.sdk.ChannelPrefs;
import com.velretia.sdk.ClientInfo;
import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.utils.ApkUtil;
import com.velretia.sdk.utils.ApkUtil.ApkInfo;
import com.velretia.sdk.utils.DeviceUtil;
import com.velretia.sdk.utils.FileUtil;
import com.velretia.sdk.utils.LogUtil;
import com.velretia.sdk.utils.ParamUtil;
import com.velretia.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class DeviceInfo {
    public static String extraFlag = "0";
    public static int STATE_NONE = 0;
    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    /**
     * Single shared instance; it is created lazily by getInstance and never replaced.
     */
    private static DeviceInfo instance = null;
    /**
     * Epoch milliseconds of the last full init or refresh; static, so it gates refreshes for the
     * one instance.
     */
    private static long lastRefreshTime = 0L;
    private static String storageState;
    private static File externalStorageDir;
    private static String cachedSdkVersion;
    public String cachedDeviceId;
    public String appId;
    public String appSecret;
    public String versionName;
    public String macAddress;
    public String ipAddress;
    public String screenSize;
    public String deviceId;
    public String deviceIdentifier;
    public String packageType;
    public String packageName;
    public String channelId;
    public String rawChannelId;
    public String serverId;
    public String areaId;
    public String platform;
    public String deviceType;
    public String comeFrom;
    public String display;
    public String responseType;
    public String sdkType;
    public String romVersion;
    public String extra;
    public String extraInfo;
    public String osVersion;
    public String deviceModel;
    public String appName;
    public int screenWidth;
    public int screenHeight;
    private ApkInfo apkInfo;
    private Context appContext;

    private DeviceInfo(Context ctx) {
        this.cachedDeviceId = "";
        this.appId = "";
        this.appSecret = "";
        this.versionName = "";
        this.macAddress = "";
        this.ipAddress = "";
        this.screenSize = "";
        this.deviceId = "";
        this.deviceIdentifier = "";
        this.packageType = "";
        this.packageName = "";
        this.channelId = "";
        this.rawChannelId = "";
        this.serverId = "0";
        this.areaId = "0";
        this.platform = "android";
        this.deviceType = "android";
        this.comeFrom = "0";
        this.display = "";
        this.responseType = "token";
        this.sdkType = "0";
        this.romVersion = "0";
        this.extra = "0";
        this.extraInfo = "";
        this.osVersion = "";
        this.deviceModel = "";
        this.appName = "";
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.appContext = null;
        this.initDeviceInfo(ctx);
    }

    /**
     * On the first call ctx must be non-null, since the constructor reads resources and package
     * data from it. appId and appSecret are copied from ClientInfo only at creation, so later
     * changes there are not picked up. Refresh example: with the last refresh at 10000 ms, a call
     * at 15000 skips it (5000 is not more than 6000), while a call at 16001 refreshes.
     */
    public static DeviceInfo getInstance(Context ctx) {
        if (instance == null) {
            instance = new DeviceInfo(ctx);
            instance.appId = ClientInfo.clientId;
            instance.appSecret = ClientInfo.clientKey;
        }

        if (ctx != null && System.currentTimeMillis() - lastRefreshTime > 6000L) {
            instance.refresh(ctx);
        }

        return instance;
    }

    public static String getSdkVersion() {
        String version = "";
        if (!TextUtils.isEmpty(cachedSdkVersion)) {
            version = cachedSdkVersion;
        } else {
            String className = "";

            try {
                Class sdkClass = Class.forName(className);
                Field versionField = sdkClass.getDeclaredField("VERSION");
                version = (String) versionField.get(null);
                if (!TextUtils.isEmpty(version)) {
                    cachedSdkVersion = version;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return version;
    }

    /**
     * An empty string counts as all zeros because the loop never runs. For example "0000" gives
     * true and "0a0" gives false.
     */
    private boolean isAllZeros(String value) {
        int len = value.length();

        for (int i = 0; i < len; ++i) {
            if (value.charAt(i) != '0') {
                return false;
            }
        }

        return true;
    }

    // Scans the APK entries for names starting with each key and keeps the remainder after the key.
    private String[] findChannelsInApk(Context context, List<String> keys) {
        // The result is parallel to keys, and slots stay null for keys that were never matched. An
        // IOException ends the scan early and returns whatever was filled so far.
        String[] channels;
        if (keys != null && keys.size() != 0) {
            channels = new String[keys.size()];
            String apkPath = context.getApplicationInfo().sourceDir;
            ZipFile zipFile = null;

            try {
                zipFile = new ZipFile(apkPath);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();

                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (!name.startsWith("")) {
                        continue;
                    }

                    // A key is not dropped after its first match, so a later matching entry
                    // overwrites the earlier value.
                    for (int i = 0; i < keys.size(); ++i) {
                        if (name.startsWith("" + keys.get(i))) {
                            channels[i] = name;
                            channels[i] = channels[i].replace("", "");
                            channels[i] = channels[i].replace("/", "");
                            channels[i] = channels[i].replace("\\", "");
                            channels[i] = channels[i].substring(keys.get(i).length());
                        }
                    }

                    // Stop scanning once every key has a value.
                    boolean allFound = true;
                    for (String channel : channels) {
                        if (channel == null) {
                            allFound = false;
                            break;
                        }
                    }

                    if (allFound) {
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            return channels;
        } else {
            channels = new String[0];
            return channels;
        }

    }

    /**
     * The state is read once and then reused for the life of the process, so later mount changes
     * are not seen here.
     */
    public static String getExternalStorageState() {
        if (TextUtils.isEmpty(storageState)) {
            storageState = Environment.getExternalStorageState();
        }

        return storageState;
    }

    /**
     * replace removes every occurrence, not just a leading one; for example "channel_123" becomes
     * "123". The stripped value is then persisted, and initChannel reads it back first on later
     * runs.
     */
    private void saveChannelId(Context context, String cid) {
        this.channelId = cid;
        this.channelId = this.channelId.replace("channel_", "");
        this.channelId = this.channelId.replace(SdkConfig.fnwebCidPrefix, "");
        ChannelPrefs.putChannelId(context, this.channelId);
    }

    private boolean isValidValue(String value) {
        // Rejects null, blank, and the literal words "null" and "0" in any case. For example
        // "NULL" and " " are rejected, while "00" is accepted.
        return value != null && value.trim().length() > 0 && !value.equalsIgnoreCase("null") && !value.equalsIgnoreCase("0");
    }

    public static File getExternalStorageDir() {
        if (externalStorageDir == null) {
            externalStorageDir = Environment.getExternalStorageDirectory();
        }

        return externalStorageDir;
    }

    /**
     * Returns "" when the package cannot be found.
     */
    public static String getAppLabel(Context context) {
        String label = "";
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            ApplicationInfo appinfo = packageInfo.applicationInfo;
            label = pm.getApplicationLabel(appinfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return label;
    }

    private void initDeviceInfo(Context context) {
        // Screen size is taken from the current display metrics; for example 1080 by 1920 pixels
        // gives screenSize "1080*1920".
        this.appContext = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            this.versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        this.macAddress = ParamUtil.getMacAddress(context);
        this.ipAddress = DeviceUtil.getIpAddress(context);
        this.screenSize = this.screenWidth + "*" + this.screenHeight;
        // Device id fallback: IMEI when readable, else cachedDeviceId if it is set, else the
        // android_id setting, else an empty string.
        String userIMEI = this.getImei(context);
        if (userIMEI == null) {
            if (!TextUtils.isEmpty(this.cachedDeviceId)) {
                userIMEI = this.cachedDeviceId;
            } else {
                userIMEI = android.provider.Settings.System.getString(context.getContentResolver(), "android_id");
                if (TextUtils.isEmpty(userIMEI)) {
                    userIMEI = "";
                }
            }
        }

        this.deviceId = userIMEI;
        this.deviceIdentifier = userIMEI;
        // Runs before lastRefreshTime is stamped below, so the channel lookup is part of the
        // initial fill.
        this.initChannel(context);
        this.deviceModel = Build.MODEL == null ? "" : Build.MODEL;
        this.osVersion = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
        this.appName = getAppLabel(context);
        // Stamping here means a getInstance call right after creation skips the refresh for the
        // next 6 seconds.
        lastRefreshTime = System.currentTimeMillis();
        this.packageName = context.getPackageName();
        this.romVersion = DeviceUtil.getRomVersion();
    }

    // Channel id lookup order: cache, APK suffix data, META-INF entry, manifest meta-data.
    private void initChannel(Context context) {
        // Stays 0 when the APK path cannot be read, and File.lastModified also gives 0 for a
        // missing file.
        long apkModifyTime = 0L;

        String cacheCid;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                this.packageType = appInfo.metaData.getString(SdkConfig.packageTypeKey);
                this.packageType = this.packageType == null ? "" : this.packageType;
                Object channelValue = appInfo.metaData.get(SdkConfig.channelIdExtraKey);
                // A missing meta-data key yields "0", which isValidValue rejects, so the final
                // meta-data fallback does not save it.
                this.channelId = channelValue == null ? "0" : channelValue.toString();
                if (this.channelId == null || this.channelId.trim().length() == 0) {
                    Log.i("sdk", "### 缺少配置！请在 AndroidManifest.xml的 application里配置渠道号： ");
                }

                if (this.channelId == null) {
                    this.channelId = "";
                }

                // rawChannelId keeps the manifest value with the "channel_" text removed, even
                // when a cached or scanned id later replaces channelId.
                this.rawChannelId = this.channelId.replace("channel_", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cacheCid = ChannelPrefs.getChannelId(context);
        if (this.isValidValue(cacheCid)) {
            LogUtil.i("Get cid from cache: " + cacheCid);
            this.channelId = cacheCid;
        } else {
            String apkPath;
            try {
                apkPath = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).sourceDir;
                File apkFile = new File("" + apkPath);
                apkModifyTime = apkFile.lastModified();
                // The APK is parsed at most once per instance; a null result is retried on the
                // next call.
                if (this.apkInfo == null) {
                    this.apkInfo = ApkUtil.readApkInfo(apkPath);
                }

                if (this.apkInfo != null && !TextUtils.isEmpty(this.apkInfo.suffixJson)) {
                    try {
                        JSONObject suffixData = new JSONObject(this.apkInfo.suffixJson);
                        Iterator<String> keyIterator = suffixData.keys();

                        while (keyIterator.hasNext()) {
                            String key = keyIterator.next();
                            LogUtil.i("Get cid from apk suffix key=" + key);
                            // A valid channel_id value found here is saved and ends the lookup, so
                            // the META-INF scan and meta-data steps are skipped.
                            if (!TextUtils.isEmpty(key) && (key.equalsIgnoreCase("") || key.equalsIgnoreCase("channel_id"))) {
                                String cid = suffixData.getString(key);
                                if (this.isValidValue(cid)) {
                                    LogUtil.i("Get cid from apk suffix: " + cid);
                                    this.saveChannelId(context, cid);
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The META-INF scan runs only when the APK's modification time differs from the stored
            // one. For example, a stored 0 against an APK time T scans and stores T; the next
            // launch with an unchanged APK reuses the channel info saved by that scan without
            // opening the zip.
            if (ChannelPrefs.getModifyTime(context) != apkModifyTime) {
                ChannelPrefs.saveModifyTime(context, apkModifyTime);
                List<String> prefixes = new ArrayList<>();
                prefixes.add(SdkConfig.fnwebCidPrefix);
                String[] found = this.findChannelsInApk(context, prefixes);
                if (found != null && found.length > 0) {
                    for (int i = 0; i < prefixes.size(); ++i) {
                        if (prefixes.get(i).equalsIgnoreCase(SdkConfig.fnwebCidPrefix) && this.isValidValue(found[i])) {
                            LogUtil.i("Get cid from meta-inf: " + found[i]);
                            this.saveChannelId(context, found[i]);
                            // Stored separately as channel info so the equal-timestamp branch
                            // below can restore it without rescanning.
                            ChannelPrefs.saveChannelInfo(context, this.channelId);
                            return;
                        }
                    }
                }
            } else {
                String channelInfo = ChannelPrefs.getChannelInfo(context);
                if (this.isValidValue(channelInfo)) {
                    this.channelId = channelInfo;
                    ChannelPrefs.putChannelId(context, this.channelId);
                    return;
                }
            }

            // Last resort: the manifest value read at the top, used only if it passes
            // isValidValue.
            if (this.isValidValue(this.channelId)) {
                LogUtil.i("Get cid from meta-data: " + this.channelId);
                this.saveChannelId(context, this.channelId);
            }

        }
    }

    /**
     * Empty and all-zero ids are ignored. The preferences write uses apply, so it finishes in the
     * background.
     */
    public void saveDeviceId(Context context, String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            if (!this.isAllZeros(deviceId)) {
                context.getSharedPreferences(SdkConfig.devicePrefsFile, Context.MODE_PRIVATE).edit()
                        .putString(SdkConfig.deviceIdKey, deviceId).apply();
                if (getExternalStorageState().equals("mounted")) {
                    // The path is sdkTag/file/appId under external storage, and
                    // getDeviceIdFromStorage must build the same path to read the id back.
                    String filePath = getExternalStorageDir().getAbsolutePath() + File.separator + SdkConfig.sdkTag + File.separator + "file" + File.separator + this.appId;
                    File dirFile = new File(filePath);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }

                    FileUtil.writeFile(deviceId, filePath + File.separator + "deviceId");
                }

            }
        }
    }

    /**
     * Values come from the current fields, each passed through ParamUtil.encodeValue. The same
     * device id is sent under both "did" and "device_id", since both fields are always assigned
     * together.
     */
    public void fillParams(RequestParams params) {
        params.addQueryStringParameter("client_id", ParamUtil.encodeValue(this.appId));
        params.addQueryStringParameter("channel_id", ParamUtil.encodeValue(this.channelId));
        params.addQueryStringParameter("serverId", ParamUtil.encodeValue(this.serverId));
        params.addQueryStringParameter("packageType", ParamUtil.encodeValue(this.packageType));
        params.addQueryStringParameter("sdkVersion", ParamUtil.encodeValue("2.0.7"));
        params.addQueryStringParameter("did", ParamUtil.encodeValue(this.deviceId));
        params.addQueryStringParameter("device_id", ParamUtil.encodeValue(this.deviceIdentifier));
        params.addQueryStringParameter("appVersion", ParamUtil.encodeValue(this.versionName));
        params.addQueryStringParameter("osVersion", ParamUtil.encodeValue(this.osVersion));
        params.addQueryStringParameter("", ParamUtil.encodeValue(this.macAddress));
        params.addQueryStringParameter("areaId", ParamUtil.encodeValue(this.areaId));
        params.addQueryStringParameter("screen", ParamUtil.encodeValue(this.screenSize));
        params.addQueryStringParameter("", ParamUtil.encodeValue(this.platform));
        params.addQueryStringParameter("comeFrom", ParamUtil.encodeValue(this.comeFrom));
        params.addQueryStringParameter("display", ParamUtil.encodeValue(this.display));
        params.addQueryStringParameter("response_type", ParamUtil.encodeValue(this.responseType));
        params.addQueryStringParameter("", ParamUtil.encodeValue(this.ipAddress));
        params.addQueryStringParameter("deviceType", ParamUtil.encodeValue(this.deviceType));
        params.addQueryStringParameter("device", ParamUtil.encodeValue(this.deviceModel));
        String extraBuffer = String.format("", new Object[]{extraFlag, this.romVersion, this.extra});
        params.addQueryStringParameter("", ParamUtil.encodeValue("" + new String(DeviceUtil.encode(extraBuffer.getBytes()))));
        params.addQueryStringParameter("sdk_type", ParamUtil.encodeValue(this.sdkType));
        params.addQueryStringParameter("packageName", ParamUtil.encodeValue(this.packageName));
    }

    /**
     * Only the MAC and IP are refreshed, while other fields keep their initial values. The
     * timestamp update restarts the 6 second window in getInstance.
     */
    public void refresh(Context context) {
        this.macAddress = ParamUtil.getMacAddress(context);
        this.ipAddress = DeviceUtil.getIpAddress(context);
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * The listener hands results back through cachedDeviceId and updateDeviceId, and it ignores
     * "-1".
     */
    public void requestDeviceId(Context context) {
        DeviceIdFetcher loader = new DeviceIdFetcher(new DeviceIdListener(this, context));
        loader.fetch(context);
    }

    public String getImei(Context ctx) {
        String imei = null;

        try {
            // A missing service or permission throws here and is caught, so null means the IMEI is
            // unavailable.
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;
    }

    /**
     * Uses the same fallback order as initDeviceInfo, so an id from DeviceIdListener is used only
     * when the IMEI is null. For example, with no IMEI and cachedDeviceId "abc", both id fields
     * become "abc".
     */
    public void updateDeviceId(Context context) {
        String deviceId = this.getImei(context);
        if (deviceId == null) {
            if (!TextUtils.isEmpty(this.cachedDeviceId)) {
                deviceId = this.cachedDeviceId;
            } else {
                deviceId = android.provider.Settings.System.getString(context.getContentResolver(), "android_id");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "";
                }
            }
        }

        this.deviceId = deviceId;
        this.deviceIdentifier = deviceId;
    }

    /**
     * Mirrors saveDeviceId: preferences first, then the external file. It returns "" when nothing
     * is stored in preferences and external storage is not mounted.
     */
    public String getDeviceIdFromStorage(Context context) {
        String deviceId = context.getSharedPreferences(SdkConfig.devicePrefsFile, Context.MODE_PRIVATE).getString(SdkConfig.deviceIdKey, "");
        if (TextUtils.isEmpty(deviceId)) {
            if (getExternalStorageState().equals("mounted")) {
                String filePath = getExternalStorageDir().getAbsolutePath() + File.separator + SdkConfig.sdkTag + File.separator + "file" + File.separator + this.appId;
                deviceId = FileUtil.readFile(filePath + File.separator + "deviceId");
            } else {
                deviceId = "";
            }
        }

        return deviceId;
    }
}
