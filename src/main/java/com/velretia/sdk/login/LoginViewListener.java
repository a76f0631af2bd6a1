/*
 * Routes events from AccountLoginView to AccountManager. A submit with no password is sent by
 * username: a valid phone number requests an SMS code and anything else opens account login with
 * that name. With a password, the username must pass isUsername with type 1 before a type 11
 * LoginTask runs.
 */
package com.velretia.sdk.login;

import android.text.TextUtils;

import com.velretia.sdk.login.model.Account;
import com.velretia.sdk.login.model.AccountStore;
import com.velretia.sdk.login.view.AccountLoginView;
import com.velretia.sdk.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 事件监听
 */
class LoginViewListener implements AccountLoginView.Listener {

    final AccountManager manager;

    LoginViewListener(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAccountDeleted(AccountLoginView accountLoginView, Account account) {
        // 重置登录状态
        manager.busy = false;
        // busy is reset even when account is null; uid is compared as a string, ignoring case.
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
    public void onSubmit(AccountLoginView accountLoginView, String username,
                         String password) {
        if (TextUtils.isEmpty(password)) {
            // 未输入密码
            if (manager.isValidPhone(username)) {
                manager.requestSmsCode(username);
            } else {
                manager.showAccountLogin(username);
            }
        } else {
            // 用户名密码登录
            if (!manager.isUsername(username, 1)) {
                ToastUtils.show(manager.context, "用户名格式不对\n请输入3-20位字母或数字");
                accountLoginView.userInput.editText.requestFocus();
                return;
            }

            // Pending credentials are set only after the username check passes.
            manager.pendingUsername = username;
            manager.pendingPassword = password;

            AccountManager.LoginTask task = manager.new LoginTask();
            task.username = username;
            task.password = password;
            task.type = 11;
            String loadingTip = "登录中...";
            if (loadingTip != null) {
                manager.showLoadingTip(loadingTip);
            }
            if (task != null) {
                manager.execute(task);
            }
        }
    }

    @Override
    public void onRegisterClick(AccountLoginView accountLoginView) {
        // 申请账号显示注册页
        manager.showRegister(true);
    }

    @Override
    public ArrayList getAccounts(AccountLoginView accountLoginView) {
        return manager.getAccountList();
    }
}
