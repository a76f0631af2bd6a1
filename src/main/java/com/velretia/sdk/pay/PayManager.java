/*
 * Runs a payment in two server round trips, joined by static state. pay sends the order request,
 * and PayOrderCallback stores orderId, activity and listener here before opening the cashier page
 * with REQUEST_CODE. When the host forwards onActivityResult or onResume, queryResult sends the
 * result request once. PayResultCallback then reports success, cancel or failure to the listener.
 */
package com.velretia.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.velretia.sdk.ProductInfo;
import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.SdkListener;
import com.velretia.sdk.device.DeviceInfo;
import com.velretia.xutils.HttpUtils;
import com.velretia.xutils.http.HttpMethod;
import com.velretia.xutils.http.RequestParams;

/**
 * 支付流程：向服务器下单，在WebActivity中打开收银台，返回后查询订单结果。
 */
public class PayManager {
    /**
     * Request code for the cashier activity; onActivityResult ignores results with any other code.
     */
    static final int REQUEST_CODE = 2001;

    /**
     * The order waiting for its result. It is cleared when the result is asked for, so
     * onActivityResult and the following onResume ask only once.
     */
    static String orderId;
    /**
     * Set by PayOrderCallback together with orderId, and reused by queryResult for the query and
     * its callback.
     */
    static Activity activity;
    static SdkListener listener;

    public static void pay(Activity activity, ProductInfo productInfo, SdkListener listener) {
        if (productInfo == null) {
            // No request is sent; the listener gets code 0.
            listener.onFailure(0, "支付信息为空");
            return;
        }
        RequestParams params = new RequestParams();
        DeviceInfo.getInstance(activity).fillParams(params);
        // 商品参数放在公共参数之后，同名的serverId以商品的为准
        params.addQueryStringParameter("productName", productInfo.productName);
        params.addQueryStringParameter("money", String.valueOf(productInfo.money));
        params.addQueryStringParameter("serverId", productInfo.serverId);
        params.addQueryStringParameter("callbackInfo", productInfo.callbackInfo);
        new HttpUtils().send(HttpMethod.GET, SdkConfig.baseUrl + SdkConfig.payOrderPath, params,
                new PayOrderCallback(activity, listener));
    }

    // 微信支付等外部支付返回游戏时查询结果
    public static void onResume() {
        queryResult();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            queryResult();
        }
    }

    static void queryResult() {
        // With no pending order, both entry points return here, so onResume can be forwarded on
        // every resume.
        if (orderId == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("orderId", orderId);
        DeviceInfo.getInstance(activity).fillParams(params);
        // Cleared before the request is sent, so a second trigger returns early; a query that
        // fails is not sent again.
        orderId = null;
        new HttpUtils().send(HttpMethod.GET, SdkConfig.baseUrl + SdkConfig.payResultPath, params,
                new PayResultCallback(activity, listener));
    }
}
