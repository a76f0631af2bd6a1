package com.lanvelor.fnsdk.test;

public final class R {

    public static final class drawable {
        public static final int base_login_loading_circle = 2130837504;
        public static final int base_login_loading_text = 2130837505;
        public static final int pay_real_name_notice = 2130837555;
        public static final int pay_real_name_reset = 2130837556;
        public static final int pay_real_name_shengfen = 2130837557;
        public static final int pay_real_name_tips = 2130837558;
        public static final int pay_real_name_username = 2130837559;
    }
}
