/*
 * Process-wide platform ids kept in public static fields. Each is null until set, and every reader
 * sees the latest write.
 */
package com.lanvelor.fnsdk.platform;

/**
 * Platform ids shared by the FN core; the adapter fills them from its platform config.
 */
public class FNConfig {
    public static String fn_gameId;

    public static String fn_platformId;

    public static String fn_platformTag;
}
