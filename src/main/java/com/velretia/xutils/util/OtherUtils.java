/*
 * Returns the JVM's http.agent property, or an empty string when it is unset; the context is not
 * read.
 */
package com.velretia.xutils.util;

import android.content.Context;

/**
 * 系统 User-Agent
 */
public class OtherUtils {
    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
