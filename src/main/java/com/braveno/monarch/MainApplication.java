/*
 * Application subclass that lets the FN platform application do its setup in super.onCreate and
 * then starts crash reporting. initBugly builds the reporting strategy from two inputs: the
 * current process name read from /proc and a channel value from the manifest's application
 * meta-data. Uploading is enabled when the process name equals the package name, which is the main
 * process, or when the name cannot be read.
 */
package com.braveno.monarch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanvelor.fnsdk.platform.FNYiXiuApplication;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MainApplication extends FNYiXiuApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        initBugly();
    }

    private void initBugly() {
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        // An app with several processes creates the Application in each of them, so the current
        // pid is used to learn which process is running this.
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // True when the name is unknown or equals the package name. A secondary process named with
        // a ":suffix" after the package name gives false.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // A missing key, or a missing meta-data bundle, gives null, and the library's default
        // channel is kept.
        String channel = getMetaData("com.lanvelor.fnsdk.PLAT_CHANNEL");
        if (channel != null) {
            strategy.setAppChannel(channel);
        }
        CrashReport.setIsDevelopmentDevice(context, false);
        CrashReport.initCrashReport(context, strategy);
    }

    /**
     * 获取进程名称
     */
    private static String getProcessName(int pid) {
        // Reads the first line of /proc/<pid>/cmdline, where the process name is followed by NUL
        // characters. trim removes them, because it strips every character at or below space. Any
        // failure is printed and yields null, and the reader is closed on every path.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取AndroidManifest.xml文件中的值
     *
     * @param key meta-data的name
     * @return meta-data的value
     */
    private String getMetaData(String key) {
        // Returns the meta-data value as text whatever type it was stored as; an integer entry
        // becomes its decimal string. An absent key gives null. If the application has no
        // meta-data bundle, metaData is null, and the resulting exception is caught, also giving
        // null.
        String ret = null;
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get(key);
            if (value != null) {
                ret = value.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
