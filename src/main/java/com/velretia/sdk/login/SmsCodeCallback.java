/*
 * Handles the HTTP reply to a request that sends an SMS code. On code 0 it calls onCodeSent on the
 * presenter's current view and hides the loading. On failure, a null reply, bad JSON or a non-zero
 * code, it hides the loading and shows an error text.
 */
package com.velretia.sdk.login;

import android.text.TextUtils;

import com.velretia.sdk.login.model.BaseCallback;
import com.velretia.sdk.utils.LogUtil;
import com.velretia.xutils.exception.HttpException;
import com.velretia.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向手机发送短信验证码的回调处理类。
 */
class SmsCodeCallback extends BaseCallback {

    final AccountManager presenter;

    /**
     * @param presenter [AccountManager]外部类对象。
     */
    SmsCodeCallback(AccountManager presenter) {
        this.presenter = presenter;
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
                JSONObject json = new JSONObject((String) responseInfo.result);
                // Example: {"code":-3,"message":""} has an empty message, so the shown text is the
                // -3 preset. With a non-empty message, the server's text is shown instead.
                int code = json.getInt("code");
                msg = json.optString("message", null);

                switch (code) {
                    case 0:
                        // currentView is read when the reply arrives, so the view notified is
                        // whichever one is current then, not necessarily the one that made the
                        // request.
                        presenter.currentView.onCodeSent();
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
                // The switch has not run when parsing fails, so the default is still the generic
                // text.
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
