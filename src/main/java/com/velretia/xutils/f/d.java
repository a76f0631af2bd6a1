package com.velretia.xutils.f;

import android.content.Context;

/**
 * 系统 User-Agent
 */
public class d {
    public static String a(Context context) {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
