package com.velretia.xutils.c.a;

import com.velretia.xutils.b.b;
import com.velretia.xutils.c.f;

/**
 * 请求回调，在主线程执行。网络错误或非 2xx 响应走 onFailure
 */
public abstract class d {
    public abstract void onSuccess(f result);

    public abstract void onFailure(b error, String msg);
}
