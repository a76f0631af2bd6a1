/*
 * Gathers device identifiers for the stats requests: init reads the IMEI, Android ID, MAC address,
 * Wi-Fi IP and user agent into public fields, storing MD5 digests for imei, androidId and
 * macAddress while uuid keeps the raw IMEI. getInstance holds one shared object but runs init
 * again on every call, so the fields reflect the device at the latest call. The MAC comes from
 * WifiManager below API 23 and from the wlan0 network interface otherwise. Any lookup that throws
 * leaves an empty or null value instead of failing.
 */
package com.velretia.sdk.xwan;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velretia.xutils.cache.FileNameGenerator;
import com.velretia.xutils.cache.MD5FileNameGenerator;
import com.velretia.xutils.util.OtherUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceInfo {
    private static DeviceInfo instance;
    public String	imei				= "";
    public String	uuid				= "";
    public String	androidId			= "";
    public String	macAddress			= "";
    public String	openUdid			= "";
    public String	ip					= "";
    public String	os					= "";
    public String	userAgent			= "";

    /**
     * Shared digest helper used for the IMEI, Android ID and MAC values.
     */
    private FileNameGenerator md5Generator = new MD5FileNameGenerator();

    public DeviceInfo(Context context) {
        init(context);
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        // init runs here even right after construction, so each caller refreshes every field on
        // the shared object.
        instance.init(context);
        return instance;
    }

    public static String getWlanMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only wlan0 is read; if no interface has that name the loop ends and an empty
                // string is returned.
                if (!nif.getName().equals("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon, e.g. bytes 0A 1B
                    // give "0A:1B:"; the trailing colon is removed below.
                    mac.append(String.format("%02X:", b));
                }

                if (!TextUtils.isEmpty(mac)) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the int low byte first, e.g. 0x0101A8C0 gives 192.168.1.1.
     */
    private String intToIp(int address) {

        StringBuilder sb = new StringBuilder();
        sb.append((address & 0xFF)).append(".");
        sb.append((address >> 8) & 0xFF).append(".");
        sb.append((address >> 16) & 0xFF).append(".");
        sb.append((address >> 24) & 0xFF);
        return sb.toString();
    }

    public static String getWifiMacAddress(Context context) {
        String macAddress = "";
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            try {
                wifiInfo = wifiManager.getConnectionInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null connection info gives null rather than an empty string, while a null context
            // gives an empty string.
            if (wifiInfo == null) {
                macAddress = null;
            } else {
                macAddress = wifiInfo.getMacAddress();
                if (!TextUtils.isEmpty(macAddress)) {
                    macAddress = macAddress.toUpperCase(Locale.ENGLISH);
                }
            }
        }

        return macAddress;
    }

    /**
     * uuid may end up null when getImei fails. imei and androidId are only replaced through the
     * MD5 digest when non-empty. os is always "0".
     */
    private void init(Context context) {
        uuid = getImei(context);
        if (!TextUtils.isEmpty(uuid)) {
            imei = md5Generator.generate(uuid);
        }

        androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            androidId = md5Generator.generate(androidId);
        }

        macAddress = getMacAddress(context);

        ip = getIpAddress(context);

        os = "0";
        userAgent = OtherUtils.getUserAgent(context);
    }

    public String getIpAddress(Context context) {
        String ip = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Any failure, such as a missing Wi-Fi service, leaves the empty string.
            ip = intToIp(wifiInfo.getIpAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    public String getMacAddress(Context context) {
        String mac = "";
        // Below API 23 the WifiManager path is used, otherwise the wlan0 interface. A null result
        // skips the block below and is returned as null.
        if (Build.VERSION.SDK_INT < 23) {
            mac = DeviceInfo.getWifiMacAddress(context);
        } else {
            mac = DeviceInfo.getWlanMacAddress();
        }


        if (!TextUtils.isEmpty(mac)) {
            // Colons are stripped before the MD5 digest is taken: "AA:BB:CC:DD:EE:FF" becomes
            // "AABBCCDDEEFF".
            String[] parts = mac.split(":");
            if (parts != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < parts.length; i++) {
                    sb.append(parts[i]);
                }
                mac = sb.toString();
            }


            if (!TextUtils.isEmpty(mac)) {
                mac = md5Generator.generate(mac);
            }
        }
        return mac;
    }

    public String getImei(Context context) {
        // 设备唯一标识
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, for example when the call is refused, is caught and leaves null.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }
}
