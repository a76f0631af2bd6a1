/*
 * Callback the game implements to receive every FN result and event as a code, a message and a
 * parameter map.
 */
package com.lanvelor.fnsdk.lib.sdk;

public interface FNBack {
    void onBack(int code, String msg, FNParam param);
}
