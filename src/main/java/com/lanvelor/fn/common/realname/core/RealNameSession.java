/*
 * Holds the process-wide real-name session: a Config whose AwardTips text starts non-empty, and a
 * table of UI strings keyed by integer id that the constructor fills once. Every caller reaches
 * both through getInstance, so a change made to the config is seen by every later reader.
 */
package com.lanvelor.fn.common.realname.core;

import android.util.SparseArray;

/**
 * Session state: the config and the text table.
 */
public class RealNameSession {
    public static class AwardTips {
        public String text = "完成实名认证，即可领取实名奖励";
    }

    public static class Config {
        public final AwardTips awardTips = new AwardTips();
    }

    private static RealNameSession instance;

    private final Config config = new Config();

    /**
     * 0: the close button's label (HTML), 12: the notice under the buttons.
     */
    private final SparseArray<String> texts = new SparseArray<String>();

    private RealNameSession() {
        texts.put(0, "<u>关闭</u>");
        texts.put(12, "温馨提示：填写身份信息后，成年玩家将不受防沉迷影响，可以自由游戏");
    }

    public static synchronized RealNameSession getInstance() {
        if (instance == null) {
            instance = new RealNameSession();
        }
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public String getText(int id) {
        // Unknown ids give "" instead of null; for example getText(5) returns "" because only 0
        // and 12 are put.
        return texts.get(id, "");
    }
}
