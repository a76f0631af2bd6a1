/*
 * Gathers the SDK's server base URLs, the request paths relative to them, and the
 * SharedPreferences file names and keys, as public static fields. The file names and extra keys
 * are built from appTag and sdkTag when the class initializes. No code here rebuilds them, and
 * appTag is private with no setter, so they keep those values.
 */
package com.velretia.sdk;

public class SdkConfig {
    private static String appTag = "velretia";

    public static String baseUrl = "https://game-api.example/";
    public static String baseUrlBackup = "https://game-api.example/";
    public static String baseUrlCdn = "https://game-api.example/";
    public static String dcsUrl = "https://sdk-dcs.example/";
    public static String agreementUrl = "https://portal.example/agreement.html";
    public static String miniAppUrl = "https://miniapp.example/";
    /**
     * Copies baseUrl's value when the class initializes; assigning baseUrl later leaves defaultUrl
     * unchanged.
     */
    public static String defaultUrl = baseUrl;

    /**
     * These paths have no leading slash, while each base URL above ends with one.
     */
    public static String autoLoginPath = "service/user/auto_login";
    public static String loginPath = "oauth2/login";
    public static String regPath = "oauth2/reg";
    public static String phoneLoginPath = "oauth2/phone_login";
    public static String smsCodePath = "oauth2/sms_code";
    public static String payTypePath = "service/pay/type";
    public static String payOrderPath = "service/pay/order";
    public static String payResultPath = "service/pay/result";
    public static String versionInfoPath = "service/version/get_info";
    public static String quickRegPath = "gad_1/user/qszzreg";
    public static String quickPayPath = "gad_1/user/qszzpay";
    public static String myCenterPath = "service/mycenter/main";
    public static String myCenterHelperPath = "service/mycenter/helper";
    public static String reportPath = "service/report/log";

    public static String getAppName() {
        return appTag;
    }

    /**
     * Evaluates to "sdk_velretia". It must stay declared after appTag, since static fields
     * initialize in text order.
     */
    public static String sdkTag = "sdk_" + appTag;

    // 渠道记录文件
    public static String channelPrefsFile = "sp_file_channel_" + sdkTag;
    public static String channelIdKey = "sp_key_channelid";
    public static String channelIdRawKey = "sp_key_channelid_raw";
    public static String modifyTimeKey = "sp_key_app_modify_time";
    public static String channelInfoKey = "sp_key_channel_inf";

    // deviceId记录文件
    public static String devicePrefsFile = "sp_file_device_" + sdkTag;
    public static String deviceIdKey = "sp_key_deviceid";

    /**
     * The other file names follow the same pattern, for example "sp_file_uid_sdk_velretia".
     */
    public static String uidPrefsFile = "sp_file_uid_" + sdkTag;
    public static String uidKey = "sp_key_uid";

    public static String userPrefsFile = "sp_file_user_" + sdkTag;
    public static String normalType = "normal";
    public static String tempType = "temp";

    // 上次游戏支付平台
    public static String lastPayIconPrefsFile = "sp_file_last_pay_icon_" + sdkTag;
    public static String useTypeKey = "sp_key_use_type";


    public static String cardCacheListPrefsFile = "cz_cahce_list_" + sdkTag; // 充值缓存


    /**
     * Built from appTag, so it evaluates to "com.velretia.channelId"; the two keys below follow
     * the same form.
     */
    public static String channelIdExtraKey = "com." + appTag + ".channelId";
    public static String packageTypeKey = "com." + appTag + ".packageType";
    public static String packageHdKey = "com." + appTag + ".packageHd";

    /**
     * An APK entry such as META-INF/fnweb_cid_123 splits on "_" into three parts in
     * XSDK.getFileContent, which then maps key "cid" to "123".
     */
    public static String fnwebCidPrefix = "fnweb_cid_";

}
