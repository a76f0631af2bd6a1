/*
 * Posts a "reg" event through FNEventManager carrying uid, username and eventState "1". The
 * adapter calls this from XSDK's registration callback, and any Throwable is printed rather than
 * thrown back into that callback.
 */
package com.lanvelor.fnsdk.platform;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.listener.FNEventManager;

class Utils {

    static void postFnRegEvent(String uid, String username) {
        try {
            SsjjFNParams params = new SsjjFNParams();
            params.put("eventName", "reg");
            params.put("eventState", "1");
            params.put("uid", uid);
            params.put("username", username);
            FNEventManager.getInstance().notifyAll("reg", params);
            LogUtil.i("postFnRegEvent: " + uid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
