/*
 * Holds the client id and key, debug and sandbox flags, an RSA public key and an app code as
 * mutable static fields that any class can read; XSDK.init replaces clientId and clientKey with
 * the values from its InitInfo.
 */
package com.velretia.sdk;

public class ClientInfo {
    /**
     * 客户ID
     */
    public static String clientId = "";

    /**
     * 客户key
     */
    public static String clientKey = "";

    public static boolean debugMode = false;

    public static boolean sandboxMode = false;

    /**
     * RSA公钥
     */
    public static String rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDH6sBdVKS3NSIlok+ambvhVcer"
            + "\n51pOZ7Md05OrCkibkjn+mS59GLUizgGFsdrXEUtvld1m7z4CKK9yzhyMak4dpYrx"
            + "\nbTB4H2CRXKWf+3tJrq60iHb35ujaVxnLconROazPjPt6VJv3cXYksLiQODIw+cph"
            + "\n7dMjHn+1RmgpCF6fcQIDAQAB";

    /**
     * 客户AppCode
     */
    public static String appCode = "YOUR_APP_CODE";

}
