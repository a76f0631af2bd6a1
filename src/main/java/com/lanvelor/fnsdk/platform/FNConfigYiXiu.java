/*
 * Static settings for this platform. The adapter copies the ids and tag into FNConfig, init sends
 * clientId and clientKey to XSDK, and the application passes the last two to initGDT.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfigYiXiu {
    public static String fn_gameId = "1611217397203060"; // 自平台分配

    public static String fn_platformId = "1134"; // 自平台分配

    public static String fn_platformTag = "yixiu";

    public static String clientId = "YOUR_CLIENT_ID";

    public static String clientKey = "YOUR_CLIENT_KEY";

    public static String userActionSetId = "YOUR_USER_ACTION_SET_ID"; // 广点通

    public static String appSecretKey = "YOUR_APP_SECRET_KEY"; // 广点通
}
