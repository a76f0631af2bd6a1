/*
 * Handles the HTTP reply to a phone code request. Transport failures and non-zero codes end in
 * hideLoading then showError. Code 0 passes the phone to afterCodeSent and only hides the loading.
 * The error text is the server's message, or a preset chosen by code when that message is empty or
 * "{}".
 */
package com.velretia.sdk.login;

import android.text.TextUtils;

import com.velretia.sdk.login.model.BaseCallback;
import com.velretia.sdk.utils.LogUtil;
import com.velretia.xutils.exception.HttpException;
import com.velretia.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneCodeCallback extends BaseCallback {

    final AccountManager presenter;

    final String phone;

    PhoneCodeCallback(AccountManager presenter, String phone) {
        this.presenter = presenter;
        this.phone = phone;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        LogUtil.i("sendPhoneSms2GetAuthCode onFailure" + msg);
        presenter.hideLoading();
        presenter.showError(msg);
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        super.onSuccess(responseInfo);
        LogUtil.i("sendPhoneSms2GetAuthCode onSuccess" + responseInfo);
        String defaultMsg = "获取验证码失败";
        String msg;
        if (responseInfo != null) {
            try {
                // The result is cast to String. A body that is not a JSON object, or has no int
                // "code", throws JSONException and falls back to the generic text.
                JSONObject json = new JSONObject((String) responseInfo.result);
                int code = json.getInt("code");
                // optString with a null fallback gives null when "message" is absent, and the
                // isEmpty check below catches that.
                msg = json.optString("message", null);

                switch (code) {
                    // Success returns early, so the error path at the end is skipped.
                    case 0:
                        presenter.afterCodeSent(phone, true);
                        presenter.hideLoading();
                        return;
                    case -1:
                        defaultMsg = "手机号格式错误";
                        break;
                    case -2:
                        defaultMsg = "请求频率限制";
                        break;
                    case -3:
                        defaultMsg = "请求验证码太频繁，请稍后";
                        break;
                    case -4:
                        defaultMsg = "短信发送失败";
                        break;
                    case -5:
                        defaultMsg = "该手机号已被注册";
                        break;
                    default:
                        defaultMsg = "获取验证失败：未知错误";
                        break;
                }
                // 服务端未返回有效提示时使用按错误码给出的提示
                if (TextUtils.isEmpty(msg) || msg.equalsIgnoreCase("{}"))
                    msg = defaultMsg;
            } catch (JSONException e) {
                msg = defaultMsg;
                e.printStackTrace();
            }
        } else {
            msg = defaultMsg;
        }

        presenter.hideLoading();
        presenter.showError(msg);
    }
}
