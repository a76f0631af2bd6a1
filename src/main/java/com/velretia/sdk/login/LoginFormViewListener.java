/*
 * Drives AccountManager from events on the phone-number LoginFormView: SMS-code login,
 * verification code requests, saved-account deletion and moves between views. Submit and code
 * requests check the number with isValidPhone before any request, stopping with a toast on
 * failure. A valid submit stores pending credentials on the manager, shows a loading tip and
 * executes a LoginTask of type 10.
 */
package com.velretia.sdk.login;

import android.text.TextUtils;

import com.velretia.sdk.login.model.Account;
import com.velretia.sdk.login.model.AccountStore;
import com.velretia.sdk.login2.LoginFormView;
import com.velretia.sdk.login2.LoginView;
import com.velretia.sdk.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 事件监听
 */
class LoginFormViewListener implements LoginFormView.LoginFormListener {

    final AccountManager manager;

    LoginFormViewListener(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAccountRegisterClick(LoginFormView formView) {
        manager.backToLogin();
    }

    @Override
    public void onPhoneLoginClick(LoginFormView formView, int mode) {
        // When the top of viewStack is rootView the manager just goes back; otherwise a fresh
        // account login opens with an empty username.
        LoginView prevView = manager.viewStack.peek();
        if (prevView != null && prevView == manager.rootView) {
            manager.goBack();
            return ;
        }
        manager.showAccountLogin("");
    }

    @Override
    public void onLoginSubmit(LoginFormView formView, int mode, String mobile, String smsCode) {
        // 手机验证码登录
        manager.pendingPassword = "";
        // Cleared first, so a submit rejected by the checks below leaves both pending values
        // empty.
        manager.pendingUsername = "";

        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(manager.context, "请输入手机号码");
            formView.userInput.editText.requestFocus();
            return;
        }
        if (!manager.isValidPhone(mobile)) {
            // Unlike the other checks, this one leaves focus where it is.
            ToastUtils.show(manager.context, "手机号格式不对");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.show(manager.context, "请输入验证码");
            formView.codeInput.editText.requestFocus();
            return;
        }

        manager.hideSoftInput(formView.codeInput.editText);

        AccountManager.LoginTask task = manager.new LoginTask();
        task.username = mobile;
        task.password = smsCode;
        // The SMS code travels as the password, while randomCode(6) becomes verifyCode and is what
        // the manager keeps as pendingPassword.
        task.verifyCode = manager.randomCode(6);
        manager.pendingUsername = mobile;
        manager.pendingPassword = task.verifyCode;

        task.type = 10;
        String loadingTip = "登录中...";
        if (loadingTip != null) {
            manager.showLoadingTip(loadingTip);
        }
        if (task != null) {
            manager.execute(task);
        }
    }

    @Override
    public void onAccountDeleted(LoginFormView formView, Account account) {
        // 重置登录状态
        manager.busy = false;
        // busy is reset even when account is null.
        if (account != null) {
            manager.accountStore.remove(account);
            Account current = manager.accountStore.getAccount(AccountStore.KEY_CURRENT);
            // account.uid + "" turns the uid into a string, and the match ignores case.
            if (current != null && (account.uid + "").equalsIgnoreCase(current.uid)) {
                // 与当前账号相同时清空当前账号
                manager.accountStore.setAccount(null, AccountStore.KEY_CURRENT);
            }
        }
    }

    @Override
    public void onVerifyCodeRequest(LoginFormView formView, String mobile) {
        // 发送短信
        // 手机验证码登录用
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(manager.context, "请输入手机号");
            formView.userInput.editText.requestFocus();
            return;
        }

        if (!manager.isValidPhone(mobile)) {
            ToastUtils.show(manager.context, "手机号格式不对");
            formView.userInput.editText.requestFocus();
            return;
        }

        manager.sendSmsCode(mobile);
    }

    /**
     * Clicks on the phone-register hint do nothing on this form.
     */
    @Override
    public void onRegisterHintClick(LoginFormView formView) {
    }

    @Override
    public ArrayList loadAccountList(LoginFormView formView) {
        // Returns the manager's account list as it is.
        return manager.getAccountList();
    }
}
