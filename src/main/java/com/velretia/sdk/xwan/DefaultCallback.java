package com.velretia.sdk.xwan;

import com.velretia.sdk.utils.LogUtil;
import com.velretia.xutils.b.b;
import com.velretia.xutils.c.a.d;
import com.velretia.xutils.c.f;

/**
 * 统计跳转地址的请求回调，只记录日志。
 */
class DefaultCallback extends d {
    @Override
    public void onSuccess(f result) {
        LogUtil.i("统计跳转 onSuccess" + result.a);
    }

    @Override
    public void onFailure(b error, String msg) {
        LogUtil.i("统计跳转 onFailure" + msg);
    }
}
