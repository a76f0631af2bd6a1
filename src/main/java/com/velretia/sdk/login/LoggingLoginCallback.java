/*
 * Turns the HTTP outcome of one login request into a report on the shared AccountManager:
 * onLoginFailure, onManyLoginFailure, or handleResponse followed by onLoginFailure when that
 * returns false. Most paths first run onAutoLoginEnd or onManualLoginEnd, picked by the auto flag,
 * before reporting. A cancelled request stops both callbacks at once, and for auto logins
 * manager.cancelled also silences the report. Failed manual logins are also written to the Android
 * log with the message text and the raw body.
 */
package com.velretia.sdk.login;

import android.text.TextUtils;
import android.util.Log;

import com.velretia.sdk.login.model.Account;
import com.velretia.sdk.login.model.BaseCallback;
import com.velretia.sdk.utils.LogUtil;
import com.velretia.sdk.utils.ParamUtil;
import com.velretia.xutils.exception.HttpException;
import com.velretia.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录请求的回调，手动登录失败时输出日志
 */
class LoggingLoginCallback extends BaseCallback {

    final AccountManager manager;

    /**
     * Picks the end hook, decides whether manager.cancelled is checked, and is passed to every
     * onLoginFailure and onManyLoginFailure call.
     */
    final boolean auto;

    final Account account;

    /**
     * Used only as the key under which saveErrorInfo records a transport failure.
     */
    final String username;

    LoggingLoginCallback(AccountManager manager,
                         boolean auto, Account account, String username) {
        this.manager = manager;
        this.auto = auto;
        this.account = account;
        this.username = username;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        log("auto", error, msg);
        if (this.isCancelled()) {
            // 如果已取消，什么都不要处理了。
            return;
        }

        // Only a positive code parsed from the failure message yields localized text; zero or a
        // negative code leaves text empty, so onLoginFailure receives "".
        int errorCode = ParamUtil.parseErrorCode(msg);
        String text = "";
        if (errorCode > 0) {
            text = ParamUtil.getErrorMessage(manager.context, errorCode);
        }
        // Saved before the auto branch, so the error is recorded even when a cancelled auto login
        // reports nothing.
        ParamUtil.saveErrorInfo(manager.context, username,
                msg, errorCode);

        if (auto) {
            if (!manager.cancelled) {
                manager.onAutoLoginEnd();
                manager.onLoginFailure(account, auto, false, text);
            }
        } else {
            manager.onManualLoginEnd();
            Log.i("LoginManager", text + "\n" + msg);
            manager.onLoginFailure(account, auto, false, text);
        }
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        super.onSuccess(responseInfo);
        log("auto", responseInfo);
        if (this.isCancelled()) {
            // 如果该请求已被取消，则什么都不要做。
            return;
        }
        // The result is cast to String, so the request must deliver its body as text.
        String msg = (String) responseInfo.result;

        // 处理网络问题
        if (AccountManager.isNetworkFailure(msg)) {
            // On a network failure an auto login reports the network text plus the body, while a
            // manual login only ends its manual state and reports no failure.
            if (auto) {
                if (manager.cancelled) {
                    // 已取消了，什么都不要处理了。
                    return;
                }
                manager.onAutoLoginEnd();
                String text = "登录失败，请检查网络\n" + msg;
                manager.onLoginFailure(account, auto, false, text);
            } else {
                manager.onManualLoginEnd();
            }
            return;
        }

        int code = 0;
        String message = "";
        JSONObject json = null;
        try {
            // Every "[]" in the body, even inside string values, becomes "{}" before parsing, so
            // "result":[] reads as an empty object.
            msg = msg.replace("[]", "{}");
            json = new JSONObject(msg);
            // Only a body with code, message and result goes through ParsedResult, which swaps
            // json for its result part; other valid JSON keeps code 0 and reaches handleResponse
            // whole.
            if (json.has("code") && json.has("message")
                    && json.has("result")) {
                AccountManager.ParsedResult parsed = manager.new ParsedResult(msg);
                code = parsed.code;
                message = parsed.message;
                json = parsed.result;
            } else {
                code = 0;
                message = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.i("", code + ", " + message);

        String text = null;
        // True only for 401, 404 and 405, and passed to onLoginFailure with the text.
        boolean skipRelogin = false;
        switch (code) {
            case 401:
                skipRelogin = true;
                text = "登录信息已过期，请重新登录";
                break;
            case 403:
                text = "访问失败，请重新登录 " + code;
                break;
            case 404:// 登录信息过期
            case 405:// 密码修改
                skipRelogin = true;
                if (code == 405) {
                    text = "您已修改密码，请重新登录";
                } else {
                    text = "登录信息已过期，请重新登录 " + code;
                }
                break;
            case 400:
                text = "错误请求，请重新登录 " + code;
                break;
            case 406:// 频繁登录提示
                text = "登录繁忙，请您稍后再尝试登录";
                if (!TextUtils.isEmpty(message)) {
                    // 取括号中的数字
                    int open = message.indexOf("(");
                    // From "...(30)..." seconds is 30, and onManyLoginFailure handles it with no end
                    // hook. A "(" at index 0, a bad number or seconds <= 0 keeps the generic busy text.
                    int close = message.indexOf(")");
                    if (open > 0 && close > 0) {
                        try {
                            // substring throws when ")" comes before "(", and Integer.valueOf
                            // throws on text such as "30s"; both are caught and the busy text is
                            // reported below.
                            int seconds = Integer.valueOf(message.substring(open + 1, close));
                            if (seconds > 0) {
                                manager.onManyLoginFailure(account, auto, seconds, getTaskParams());
                                return;
                            }
                        } catch (Exception ex) { /* 什么都不用处理*/ }
                    }
                }
                break;

            default:
                break;
        }
        // A nonblank text means failure, silent for a cancelled auto login. Code 0 and unlisted
        // codes fall through to handleResponse.
        if (text != null && text.trim().length() > 0) {
            if (auto) {
                if (manager.cancelled) {
                    return;
                }
                manager.onAutoLoginEnd();
            } else {
                manager.onManualLoginEnd();
            }
            manager.onLoginFailure(account, auto, skipRelogin, text);
            return;
        }


        // Here code is 0 or unlisted: after the end hook, handleResponse gets 3, the json and the
        // account key, and false is reported with empty text and skipRelogin false.
        if (auto) {
            if (manager.cancelled) {
                return;
            }
            manager.onAutoLoginEnd();
            boolean ok = manager.handleResponse(3, json, account.getKey());
            if (!ok) {
                manager.onLoginFailure(account, auto, false, "");
            }
        } else {
            manager.onManualLoginEnd();
            boolean ok = manager.handleResponse(3, json, account.getKey());
            if (!ok) {
                manager.onLoginFailure(account, auto, false, "");
            }
        }
    }
}
