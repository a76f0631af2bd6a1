package com.velretia.sdk.login;

import android.text.TextUtils;

import com.velretia.sdk.login.model.Account;
import com.velretia.sdk.login.model.AccountStore;
import com.velretia.sdk.login2.LoginMode;
import com.velretia.sdk.login2.LoginView;
import com.velretia.sdk.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 登录面板事件监听器。
 */
class LoginPanelListener implements LoginMode.LoginPanelListener {

    final AccountManager presenter;

    /**
     * @param presenter [AccountManager]外部类实例。
     */
    LoginPanelListener(AccountManager presenter) {
        this.presenter = presenter;
    }

    /**
     * 返回处理。
     *
     * @param loginMode 登录视图实例。
     */
    @Override
    public void onPanelBack(LoginMode loginMode) {
        presenter.goBack();
    }

    /**
     * 栈顶面板为当前面板时显示账号面板，否则切换面板。
     *
     * @param loginMode 登录视图实例；
     * @param type      登录类型。
     */
    @Override
    public void onPanelLoginPressed(LoginMode loginMode, int type) {
        // Login goes to the account panel only when the top of the stack is the panel now on
        // screen. An empty stack (null top) always takes the showAccountLogin path.
        LoginView top = presenter.viewStack.peek();
        if (top != null && top == presenter.currentView)
            presenter.backToLogin();
        else
            presenter.showAccountLogin("");
    }

    /**
     * 提交按钮点击
     *
     * @param loginMode 登录视图实例；
     * @param type      登录类型；
     * @param username  用户名；
     * @param password  密码。
     */
    @Override
    public void onPanelSubmit(LoginMode loginMode, int type, String username, String password) {
        // Checks run in this order: username, then the saved account for type 3, then password,
        // then the agreement. The first failure shows a toast, focuses its field where it has one,
        // and stops.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(presenter.context, "请输入用户名");
            loginMode.usernameItem.editText.requestFocus();
            return;
        } else if (!presenter.isUsername(username, type)) {
            ToastUtils.show(presenter.context, "用户名格式不对\n请输入3-20位字母或数字");
            loginMode.usernameItem.editText.requestFocus();
            return;
        }
        // 类型3：使用已保存的账号登录，无需密码
        if (type == LoginMode.SAVED_ACCOUNT) {
            // Type 3 skips all password checks. The account stored under this username in storeDir
            // is used as it is.
            Account account = AccountStore.find(presenter.storeDir, username);
            if (account == null) {
                ToastUtils.show(presenter.context, "请重新登录");
                // With no stored account, both fields are cleared so the user enters the
                // credentials again.
                loginMode.usernameItem.editText.setText("");
                loginMode.passwordItem.editText.setText("");
            } else {
                presenter.loginWithAccount(account, false);
            }
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(presenter.context, "请输入密码");
            loginMode.passwordItem.editText.requestFocus();
            return;
        } else if (!presenter.isValidPassword(password)) {
            ToastUtils.show(presenter.context, "密码格式不对\n请输入6-20字母或数字");
            loginMode.passwordItem.editText.requestFocus();
            return;
        } else if (type == LoginMode.REGISTER && !loginMode.agreementItem.isChecked()) {
            ToastUtils.show(presenter.context, "请您确认是否同意《用户协议守则》");
            return;
        }

        // These are stored on the presenter before hideSoftInput runs and before the task starts.
        presenter.pendingUsername = username;
        presenter.pendingPassword = password;

        presenter.hideSoftInput(loginMode.passwordItem.editText);

        AccountManager.LoginTask task = presenter.new LoginTask();
        task.username = username;
        task.password = password;

        String loadingTip;
        // REGISTER maps to task type 4. Every other panel type maps to task type 1.
        if (type == LoginMode.REGISTER) {
            task.type = 4;
            loadingTip = "注册中...";
        } else {
            task.type = 1;
            loadingTip = "登录中...";
        }

        if (loadingTip != null)
            presenter.showLoadingTip(loadingTip);

        if (task != null)
            presenter.execute(task);
    }

    @Override
    public ArrayList getAccounts(LoginMode loginMode) {
        return presenter.getAccountList();
    }

    @Override
    public void onAccountDeleted(LoginMode loginMode, Account account) {
        // The busy state ends whether or not an account was given. A null account leaves the store
        // unchanged.
        presenter.busy = false;
        if (account != null) {
            presenter.accountStore.remove(account);
            Account last = presenter.accountStore.getAccount(AccountStore.KEY_CURRENT);
            // Ids are compared as text, ignoring case. If the deleted account is the last-used
            // one, the last-account entry is cleared.
            if (last != null && ("" + account.uid).equalsIgnoreCase(last.uid))
                presenter.accountStore.setAccount(null, AccountStore.KEY_CURRENT);
        }
    }

    /**
     * 关闭处理。
     *
     * @param loginMode 登录视图实例。
     */
    @Override
    public void onPanelClose(LoginMode loginMode) {
        presenter.closePanel();
    }
}
