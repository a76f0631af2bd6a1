/*
 * Writes and reads whole files as UTF-8 text. Errors are printed and not rethrown, so readFile
 * returns an empty string for a file that is missing or cannot be read.
 */
package com.velretia.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtil {

    public static void writeFile(String content, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件不存在或读取失败时返回空串
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // A single read may return fewer bytes than asked for, so the loop continues until the
            // buffer is full or the stream ends. Only the bytes actually read are decoded, so a
            // file that shrank in the meantime yields its shorter text.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            return new String(data, 0, read, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
