package com.velretia.sdk.login.model;

import com.velretia.sdk.utils.LogUtil;
import com.velretia.xutils.b.b;
import com.velretia.xutils.c.a.d;
import com.velretia.xutils.c.e;
import com.velretia.xutils.c.f;

import java.util.ArrayList;

/**
 * 登录相关请求的回调基类：记下请求参数，未完成的请求可由 cancelAll 统一取消
 */
public class BaseCallback extends d {
    private static final ArrayList<BaseCallback> pending = new ArrayList<BaseCallback>();

    /**
     * 本次请求的参数，发请求时设置
     */
    public e params;
    private boolean cancelled;

    public BaseCallback() {
        pending.add(this);
    }

    public static void cancelAll() {
        for (BaseCallback callback : pending) {
            callback.cancelled = true;
        }
        pending.clear();
    }

    @Override
    public void onSuccess(f result) {
        pending.remove(this);
    }

    @Override
    public void onFailure(b error, String msg) {
        pending.remove(this);
    }

    public void log(String tag, b error, String msg) {
        LogUtil.i(tag, "onFailure: " + msg);
    }

    public void log(String tag, f result) {
        LogUtil.i(tag, "onSuccess: " + result);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public e getTaskParams() {
        return params;
    }
}
