/*
 * Handles the response to PayManager.pay. The body is parsed as JSON, and a nonzero code fails
 * with the server's code and message. On success the order id, activity and listener are stored in
 * PayManager, then the order's url is opened in WebActivity for a result.
 */
package com.velretia.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.velretia.sdk.SdkListener;
import com.velretia.sdk.activity.WebActivity;
import com.velretia.sdk.utils.LogUtil;
import com.velretia.xutils.exception.HttpException;
import com.velretia.xutils.http.ResponseInfo;
import com.velretia.xutils.http.callback.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单回调：成功后打开服务器返回的收银台页面。
 */
class PayOrderCallback extends RequestCallback {
    final Activity    activity;
    final SdkListener listener;

    PayOrderCallback(Activity activity, SdkListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        LogUtil.i("pay order onSuccess" + responseInfo.result);
        try {
            JSONObject json = new JSONObject((String) responseInfo.result);
            if (json.getInt("code") != 0) {
                // Uses the server's message if present, otherwise a default text.
                listener.onFailure(json.getInt("code"), json.optString("message", "下单失败"));
                return;
            }
            JSONObject order = json.getJSONObject("result");
            PayManager.orderId = order.getString("orderId");
            // These must be set before the activity starts, because its return leads to
            // queryResult, which reads them.
            PayManager.activity = activity;
            PayManager.listener = listener;
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", order.getString("url"));
            activity.startActivityForResult(intent, PayManager.REQUEST_CODE);
        } catch (JSONException e) {
            // A body that is not JSON, or lacks code, result, orderId or url, ends here with code
            // 0.
            listener.onFailure(0, "下单失败，订单数据错误");
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtil.i("pay order onFailure" + msg);
        // Network failures are reported with code 0; the HttpException is not passed on.
        listener.onFailure(0, "网络连接失败，请稍后重试");
    }
}
