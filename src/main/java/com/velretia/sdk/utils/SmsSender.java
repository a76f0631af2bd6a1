/*
 * Opens the system SMS composer through a smsto: uri and the sms_body extra. NEW_TASK lets a
 * non-activity context start it, and any startActivity failure, such as no app to handle it,
 * returns false.
 */
package com.velretia.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SmsSender {

    /**
     * 调起系统短信，填好目标号码和内容由用户发送；没有可用的短信应用时返回 false
     */
    public static boolean send(Context context, String number, String body) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
            intent.putExtra("sms_body", body);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
