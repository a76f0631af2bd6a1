/*
 * Keeps only the latest FNBack, so setListener replaces any earlier one; FNSDKUnity.init sets it.
 */
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNCode;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

/**
 * Hands FN events (e.g. "reg") to the game's FNBack: code FNCode.EVENT, msg the event name, the
 * event's params in the FNParam.
 */
public class FNEventManager {
    private static FNEventManager instance;

    private FNBack back;

    public static synchronized FNEventManager getInstance() {
        if (instance == null) {
            instance = new FNEventManager();
        }
        return instance;
    }

    public void setListener(FNBack back) {
        this.back = back;
    }

    public void notifyAll(String eventName, SsjjFNParams params) {
        // With no listener set yet, events are dropped, not queued.
        if (back != null) {
            FNParam param = new FNParam();
            // Copied into a new map, so later changes to params don't reach the map the game was
            // given.
            param.putAll(params);
            back.onBack(FNCode.EVENT, eventName, param);
        }
    }
}
