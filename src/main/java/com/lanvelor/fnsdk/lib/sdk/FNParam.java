/*
 * A string-keyed map of arbitrary values. putObj is a plain put that discards the old value.
 */
package com.lanvelor.fnsdk.lib.sdk;

import java.util.HashMap;

/**
 * 参数包，e.g. "activity" for FNSDKUnity.init, "uid"/"name"/"ext" after a login.
 */
public class FNParam extends HashMap<String, Object> {
    public void putObj(String key, Object value) {
        put(key, value);
    }
}
