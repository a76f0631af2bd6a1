/*
 * String keys accepted by FNSDK.isSurportFunc for the optional features.
 */
package com.lanvelor.fnsdk.core.entity;

/**
 * 可用 isSurportFunc 询问的功能
 */
public class SsjjFNTag {
    public static final String FUNC_logout = "logout";
    public static final String FUNC_showPlatformExitDialog = "showPlatformExitDialog";
}
