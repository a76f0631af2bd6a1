/*
 * Turns the version-check response into one SdkListener call: a check failure for unparsable or
 * empty data, a no-new-version failure when the server's version equals the installed one, and
 * otherwise a success Bundle holding the version and download url. A failed request maps to
 * UPDATE_NET_ERROR.
 */
package com.velretia.sdk.update;

import android.os.Bundle;
import android.text.TextUtils;

import com.velretia.sdk.SdkListener;
import com.velretia.sdk.XSDK;
import com.velretia.xutils.exception.HttpException;
import com.velretia.xutils.http.ResponseInfo;
import com.velretia.xutils.http.callback.RequestCallback;

import org.json.JSONObject;

/**
 * 版本检查结果：{"code":0,"result":{"version":"...","url":"..."}}
 */
class UpdateCallback extends RequestCallback {
    final SdkListener listener;
    final String currentVersion;

    UpdateCallback(SdkListener listener, String currentVersion) {
        this.listener = listener;
        this.currentVersion = currentVersion;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        String version;
        String url;
        try {
            JSONObject json = new JSONObject((String) responseInfo.result);
            // A code other than 0, or a missing code (defaulting to -1), gives an empty object, so
            // version comes out empty and the check is reported as failed.
            JSONObject info = json.optInt("code", -1) == 0 ? json.getJSONObject("result") : new JSONObject();
            version = info.optString("version");
            url = info.optString("url");
        } catch (Exception e) {
            listener.onFailure(XSDK.UPDATE_CHECK_VERSION_FAILURE, "检查版本失败");
            return;
        }
        if (TextUtils.isEmpty(version)) {
            listener.onFailure(XSDK.UPDATE_CHECK_VERSION_FAILURE, "检查版本失败");
        } else if (version.equals(currentVersion)) {
            listener.onFailure(XSDK.UPDATE_NO_NEW_VERSION, "已是最新版本");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("version", version);
            bundle.putString("url", url);
            listener.onSuccess(bundle);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        listener.onFailure(XSDK.UPDATE_NET_ERROR, "网络连接失败，请检查网络后重试");
    }
}
