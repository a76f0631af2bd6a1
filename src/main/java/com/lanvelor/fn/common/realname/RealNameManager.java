/*
 * Gives callers one shared entry to the real-name and anti-addiction feature. For now it only
 * answers whether the award bar should show, by reading the award text in RealNameSession's
 * config.
 */
package com.lanvelor.fn.common.realname;

import android.text.TextUtils;

import com.lanvelor.fn.common.realname.core.RealNameSession;

/**
 * 实名认证与防沉迷
 */
public class RealNameManager {
    private static RealNameManager instance;

    public static synchronized RealNameManager getInstance() {
        if (instance == null) {
            instance = new RealNameManager();
        }
        return instance;
    }

    /**
     * The award bar shows while the config has an award text.
     */
    public boolean isShowAwardTips() {
        // True while the text keeps its default value from AwardTips; setting it to null or ""
        // hides the bar.
        return !TextUtils.isEmpty(RealNameSession.getInstance().getConfig().awardTips.text);
    }
}
