/*
 * Handles RegisterView events for AccountManager. A submit checks the agreement box, the username
 * with NAME_TYPE_REGISTER and the password in that order, stopping with a toast at the first
 * failure. It then stores pending credentials, hides the keyboard and executes a type 4 LoginTask
 * flagged as a registration. Other events return to login, show the user agreement, send an SMS
 * code after phone checks, or delete a saved account.
 */
package com.velretia.sdk.login;

import android.text.TextUtils;

import com.velretia.sdk.login.model.Account;
import com.velretia.sdk.login.model.AccountStore;
import com.velretia.sdk.login.view.BaseFormView;
import com.velretia.sdk.login.view.RegisterView;
import com.velretia.sdk.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 注册的事件监听
 */
class RegisterViewListener implements RegisterView.Listener {

    final AccountManager manager;

    RegisterViewListener(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAccountDeleted(RegisterView registerView, Account account) {
        // 重置登录状态
        manager.busy = false;
        // busy is reset even when account is null; a deleted account whose uid matches the current
        // one, ignoring case, also clears the current account.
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
    public void onSubmit(RegisterView registerView, int step, String username,
                         String password) {
        // 用户名密码注册
        if (!registerView.agreementCheck.isChecked()) {
            // The agreement check comes first and moves no focus.
            ToastUtils.show(manager.context, "请您确认是否同意《用户协议守则》");
            return;
        }

        if (!manager.isUsername(username, BaseFormView.NAME_TYPE_REGISTER)) {
            ToastUtils.show(manager.context, "用户名格式不对\n请输入3-20位字母或数字");
            registerView.userInput.editText.requestFocus();
            return;
        }

        if (!manager.isValidPassword(password)) {
            ToastUtils.show(manager.context, "密码格式不对\n请输入6-20字母或数字");
            registerView.passwordInput.editText.requestFocus();
            return;
        }

        // Reached only after all three checks pass.
        manager.pendingUsername = username;
        manager.pendingPassword = password;

        manager.hideSoftInput(registerView.passwordInput.editText);

        AccountManager.LoginTask task = manager.new LoginTask();
        task.username = username;
        task.password = password;
        task.type = 4;
        // Marks the task as a registration rather than a plain login.
        task.isRegister = true;

        String loadingTip = "注册中...";
        if (loadingTip != null) {
            manager.showLoadingTip(loadingTip);
        }
        if (task != null) {
            manager.execute(task);
        }
    }

    @Override
    public ArrayList getAccounts(RegisterView registerView) {
        return manager.getAccountList();
    }

    @Override
    public void onSwitchClick(RegisterView registerView) {
        // 切换回登录
        manager.backToLogin();
    }

    @Override
    public void onAgreementClick(RegisterView registerView) {
        // 显示用户协议
        manager.showUserAgreement();
    }

    /**
     * Back clicks leave the view unchanged at every step.
     */
    @Override
    public void onBackClick(RegisterView registerView, int step) {
    }

    @Override
    public void onSendCode(RegisterView registerView, String mobile) {
        // 发送短信
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(manager.context, "请输入手机号");
            registerView.userInput.editText.requestFocus();
            return;
        }

        if (!manager.isValidPhone(mobile)) {
            ToastUtils.show(manager.context, "手机号格式不对");
            registerView.userInput.editText.requestFocus();
            return;
        }

        // Called only once the number is nonempty and passes isValidPhone.
        manager.sendSmsCode(mobile);
    }
}
