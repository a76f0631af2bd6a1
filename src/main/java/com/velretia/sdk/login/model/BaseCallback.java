/*
 * Base for login request callbacks that tracks every live instance in a static pending list.
 * Construction adds an instance, and success or failure removes it. cancelAll flags every pending
 * callback as cancelled and empties the list. Subclasses see cancellation only through
 * isCancelled, and the flag is never cleared once set.
 */
package com.velretia.sdk.login.model;

import com.velretia.sdk.utils.LogUtil;
import com.velretia.xutils.exception.HttpException;
import com.velretia.xutils.http.RequestParams;
import com.velretia.xutils.http.ResponseInfo;
import com.velretia.xutils.http.callback.RequestCallback;

import java.util.ArrayList;

/**
 * 登录相关请求的回调基类：记下请求参数，未完成的请求可由 cancelAll 统一取消
 */
public class BaseCallback extends RequestCallback {
    /**
     * Shared by all instances; a callback stays here until its success or failure runs, or until
     * cancelAll clears the list.
     */
    private static final ArrayList<BaseCallback> pending = new ArrayList<BaseCallback>();

    /**
     * 本次请求的参数，发请求时设置
     */
    public RequestParams params;
    private boolean cancelled;

    public BaseCallback() {
        pending.add(this);
    }

    public static void cancelAll() {
        for (BaseCallback callback : pending) {
            callback.cancelled = true;
        }
        // The list is cleared after flagging, so a callback whose response arrives later is no
        // longer listed and its remove changes nothing.
        pending.clear();
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        pending.remove(this);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        pending.remove(this);
    }

    public void log(String tag, HttpException error, String msg) {
        LogUtil.i(tag, "onFailure: " + msg);
    }

    public void log(String tag, ResponseInfo responseInfo) {
        LogUtil.i(tag, "onSuccess: " + responseInfo);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public RequestParams getTaskParams() {
        return params;
    }
}
