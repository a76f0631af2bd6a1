/*
 * Logs a statistics response. When its JSON carries a non-empty url, it asks
 * StatsReporter.requestUrl to call that address with the same client and parameters. The name only
 * labels log lines; the two-argument constructor supplies the registration label.
 */
package com.velretia.sdk.xwan;

import android.text.TextUtils;

import com.velretia.sdk.utils.LogUtil;
import com.velretia.xutils.HttpUtils;
import com.velretia.xutils.exception.HttpException;
import com.velretia.xutils.http.RequestParams;
import com.velretia.xutils.http.ResponseInfo;
import com.velretia.xutils.http.callback.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册统计回调：返回中带有url时，用同一个client和参数继续请求该地址。PayCallback 同样处理支付统计。
 */
class RegisterCallback extends RequestCallback {
    final HttpUtils httpClient;
    final RequestParams params;
    final String name;

    RegisterCallback(HttpUtils httpClient, RequestParams params) {
        this(httpClient, params, "注册统计");
    }

    RegisterCallback(HttpUtils httpClient, RequestParams params, String name) {
        this.httpClient = httpClient;
        this.params = params;
        this.name = name;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        LogUtil.i(name + " onSuccess" + responseInfo.result);
        try {
            // optString returns an empty string for a missing url, so no follow-up request is
            // made. A body that is not JSON object text goes to the JSONException branch and is
            // only logged.
            String url = new JSONObject((String) responseInfo.result).optString("url");
            if (!TextUtils.isEmpty(url)) {
                StatsReporter.requestUrl(httpClient, params, url);
            }
        } catch (JSONException ex) {
            LogUtil.i(name + "返回格式错误");
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtil.i(name + " onFailure" + msg);
    }
}
