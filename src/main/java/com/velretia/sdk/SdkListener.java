/*
 * One callback shape for every SDK operation: success with a Bundle that may be null, failure with
 * a code and message, or cancel.
 */
package com.velretia.sdk;

import android.os.Bundle;

/**
 * 初始化、登录、支付、退出和更新的统一结果回调
 */
public interface SdkListener {
    void onSuccess(Bundle bundle);

    void onFailure(int code, String msg);

    void onCancel();
}
