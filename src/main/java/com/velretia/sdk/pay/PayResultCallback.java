/*
 * Turns the payment query response into one listener call. A nonzero code gives onFailure with the
 * server's code; result.paid true gives a stats report and then onSuccess(null); false gives
 * onCancel.
 */
package com.velretia.sdk.pay;

import android.app.Activity;

import com.velretia.sdk.SdkListener;
import com.velretia.sdk.utils.LogUtil;
import com.velretia.sdk.xwan.StatsReporter;
import com.velretia.xutils.exception.HttpException;
import com.velretia.xutils.http.ResponseInfo;
import com.velretia.xutils.http.callback.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果回调：已支付为成功，未支付视为用户取消。
 */
class PayResultCallback extends RequestCallback {
    final Activity    activity;
    final SdkListener listener;

    PayResultCallback(Activity activity, SdkListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        LogUtil.i("pay result onSuccess" + responseInfo.result);
        try {
            JSONObject json = new JSONObject((String) responseInfo.result);
            if (json.getInt("code") != 0) {
                listener.onFailure(json.getInt("code"), json.optString("message", "查询支付结果失败"));
            } else if (json.getJSONObject("result").getBoolean("paid")) {
                // The stats report is sent before the listener hears of the success.
                StatsReporter.report(activity, StatsReporter.payType);
                listener.onSuccess(null);
            } else {
                listener.onCancel();
            }
        } catch (JSONException e) {
            // A body that is not JSON, or lacks code, result or paid, fails here with code 0.
            listener.onFailure(0, "查询支付结果失败");
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtil.i("pay result onFailure" + msg);
        // The HttpException is not passed on; the listener gets code 0.
        listener.onFailure(0, "网络连接失败，无法查询支付结果");
    }
}
