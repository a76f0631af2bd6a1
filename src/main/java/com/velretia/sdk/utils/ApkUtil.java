/*
 * Opens the APK as a zip and returns the comment stored in its end record as suffixJson; the file
 * is closed even when reading fails.
 */
package com.velretia.sdk.utils;

import java.io.IOException;
import java.util.zip.ZipFile;

public class ApkUtil {

    public static class ApkInfo {
        public String suffixJson;
    }

    /**
     * APK 尾部数据：zip 注释里写入的渠道 JSON
     */
    public static ApkInfo readApkInfo(String apkPath) throws IOException {
        ZipFile zip = new ZipFile(apkPath);
        try {
            ApkInfo info = new ApkInfo();
            info.suffixJson = zip.getComment();
            return info;
        } finally {
            zip.close();
        }
    }
}
