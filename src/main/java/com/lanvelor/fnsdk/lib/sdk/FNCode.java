/*
 * Result codes grouped by hundreds: 1xx init, 2xx login, 3xx logout, 400 events.
 */
package com.lanvelor.fnsdk.lib.sdk;

/**
 * Codes the game's FNBack hears. A code ending in 00 is a success.
 */
public class FNCode {
    public static final int INIT_SUCC = 100;
    public static final int INIT_FAIL = 101;
    public static final int LOGIN_SUCC = 200;
    public static final int LOGIN_FAIL = 201;
    public static final int LOGIN_CANCEL = 202;
    public static final int LOGOUT_SUCC = 300;
    public static final int LOGOUT_FAIL = 301;
    public static final int EVENT = 400;

    public static boolean isSucc(int code) {
        // For example, 300 % 100 is 0, so logout success counts; 202 % 100 is 2, so login cancel
        // does not. EVENT (400) also passes.
        return code % 100 == 0;
    }
}
