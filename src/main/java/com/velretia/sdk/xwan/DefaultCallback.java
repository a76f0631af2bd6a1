/*
 * Request callback that logs the response body on success and the message on failure, and passes
 * nothing on.
 */
package com.velretia.sdk.xwan;

import com.velretia.sdk.utils.LogUtil;
import com.velretia.xutils.exception.HttpException;
import com.velretia.xutils.http.ResponseInfo;
import com.velretia.xutils.http.callback.RequestCallback;

/**
 * 统计跳转地址的请求回调，只记录日志。
 */
class DefaultCallback extends RequestCallback {
    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        LogUtil.i("统计跳转 onSuccess" + responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtil.i("统计跳转 onFailure" + msg);
    }
}
