/*
 * HttpUtils calls exactly one of the two methods per request, choosing onFailure whenever it
 * produced a failure message.
 */
package com.velretia.xutils.http.callback;

import com.velretia.xutils.exception.HttpException;
import com.velretia.xutils.http.ResponseInfo;

/**
 * 请求回调，在主线程执行。网络错误或非 2xx 响应走 onFailure
 */
public abstract class RequestCallback {
    public abstract void onSuccess(ResponseInfo responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
