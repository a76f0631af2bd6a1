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
    public void onAccountRegisterClick(LoginFormView lv) {
        manager.backToLogin();
    }

    @Override
    public void onPhoneLoginClick(LoginFormView lv, int step) {
        // If the view beneath is the root view, go back to it. Otherwise show account login with
        // an empty name.
        LoginView prevView = manager.viewStack.peek();
        if (prevView != null && prevView == manager.rootView) {
            manager.goBack();
            return ;
        }
        manager.showAccountLogin("");
    }

    @Override
    public void onLoginSubmit(LoginFormView lv, int step, String mobile, String smsCode) {
        // 手机验证码登录
        manager.pendingPassword = "";
        // Pending credentials are cleared first, so a submit rejected below leaves none set.
        manager.pendingUsername = "";

        if (TextUtils.isEmpty(mobile)) {
            String msg = "请输入手机号码";
            ToastUtils.show(manager.context, msg);
            lv.userInput.editText.requestFocus();
            return;
        }
        // A bad phone format shows a toast but, unlike the empty checks, moves no focus.
        if (!manager.isValidPhone(mobile)) {
            ToastUtils.show(manager.context, "手机号格式不对");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.show(manager.context, "请输入验证码");
            lv.codeInput.editText.requestFocus();
            return;
        }

        // The keyboard is hidden only after all checks pass.
        manager.hideSoftInput(lv.codeInput.editText);

        AccountManager.LoginTask task = manager.new LoginTask();
        task.username = mobile;
        // SMS login sends the mobile as username and the SMS code as password.
        task.password = smsCode;
        // A new 6-character verifyCode is made on each submit. It, not the SMS code, becomes
        // pendingPassword.
        task.verifyCode = manager.randomCode(6);
        manager.pendingUsername = mobile;
        manager.pendingPassword = task.verifyCode;

        // Type 10 marks SMS-code login.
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
    public void onAccountSelected(LoginFormView lv, Account account) {
        // 重置登录状态
        manager.busy = false;
        if (account != null) {
            manager.accountStore.remove(account);
            Account current = manager.accountStore.getAccount(AccountStore.KEY_CURRENT);
            if (current != null && (account.uid + "").equalsIgnoreCase(current.uid)) {
                // 与当前账号相同时清空当前账号
                manager.accountStore.setAccount(null, AccountStore.KEY_CURRENT);
            }
        }
    }

    @Override
    public void onVerifyCodeRequest(LoginFormView lv, String mobile) {
        // 发送短信
        // 手机验证码登录用
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(manager.context, "请输入手机号");
            lv.userInput.editText.requestFocus();
            return;
        }

        if (!manager.isValidPhone(mobile)) {
            ToastUtils.show(manager.context, "手机号格式不对");
            lv.userInput.editText.requestFocus();
            return;
        }

        manager.sendSmsCode(mobile);
    }

    /**
     * Agreement clicks do nothing on this form.
     */
    @Override
    public void onForgotPasswordClick(LoginFormView lv) {
    }

    @Override
    public ArrayList loadAccountList(LoginFormView lv) {
        return manager.getAccountList();
    }
}
