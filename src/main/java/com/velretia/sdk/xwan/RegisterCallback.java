package com.velretia.sdk.xwan;

import android.text.TextUtils;

import com.velretia.sdk.utils.LogUtil;
import com.velretia.xutils.a_2;
import com.velretia.xutils.b.b;
import com.velretia.xutils.c.a.d;
import com.velretia.xutils.c.e;
import com.velretia.xutils.c.f;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册统计回调：返回中带有url时，用同一个client和参数继续请求该地址。PayCallback 同样处理支付统计。
 */
class RegisterCallback extends d {
    final a_2 httpClient;
    final e   params;
    final String name;

    RegisterCallback(a_2 httpClient, e params) {
        this(httpClient, params, "注册统计");
    }

    RegisterCallback(a_2 httpClient, e params, String name) {
        this.httpClient = httpClient;
        this.params = params;
        this.name = name;
    }

    @Override
    public void onSuccess(f result) {
        LogUtil.i(name + " onSuccess" + result.a);
        try {
            String url = new JSONObject((String) result.a).optString("url");
            if (!TextUtils.isEmpty(url)) {
                StatsReporter.requestUrl(httpClient, params, url);
            }
        } catch (JSONException ex) {
            LogUtil.i(name + "返回格式错误");
        }
    }

    @Override
    public void onFailure(b error, String msg) {
        LogUtil.i(name + " onFailure" + msg);
    }
}
