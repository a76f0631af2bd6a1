package com.velretia.sdk.xwan;

import com.velretia.xutils.a_2;
import com.velretia.xutils.c.e;

/**
 * 支付统计回调：返回中带有url时，用同一个client和参数继续请求该地址。
 */
class PayCallback extends RegisterCallback {

    PayCallback(a_2 httpClient, e params) {
        super(httpClient, params, "支付统计");
    }
}
