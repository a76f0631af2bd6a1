/*
 * Keeps all of RegisterCallback's behavior and only changes the label written to the log.
 */
package com.velretia.sdk.xwan;

import com.velretia.xutils.HttpUtils;
import com.velretia.xutils.http.RequestParams;

/**
 * 支付统计回调：返回中带有url时，用同一个client和参数继续请求该地址。
 */
class PayCallback extends RegisterCallback {

    PayCallback(HttpUtils httpClient, RequestParams params) {
        super(httpClient, params, "支付统计");
    }
}
