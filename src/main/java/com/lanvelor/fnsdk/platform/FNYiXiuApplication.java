/*
 * Calls XSDK's initGDT with the last two config values when this application is created, ahead of
 * its activities.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Application;

import com.velretia.sdk.XSDK;

public class FNYiXiuApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        XSDK.getInstance().initGDT(this, FNConfigYiXiu.userActionSetId, FNConfigYiXiu.appSecretKey);
    }
}
