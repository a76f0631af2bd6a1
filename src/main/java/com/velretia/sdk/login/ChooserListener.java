/*
 * Routes the chooser page's three entries, plus a plain view click, to the shared AccountManager.
 * Each one asks the manager to show one of its views; the listener keeps no state of its own
 * beyond the manager.
 */
package com.velretia.sdk.login;

import android.view.View;

import com.velretia.sdk.login2.LoginChooserView;

/**
 * 选择页三个入口的处理；也作为 LoginMode 的“手机号注册”入口的点击监听。
 */
class ChooserListener implements LoginChooserView.LoginChooserListener, View.OnClickListener {

    final AccountManager manager;

    ChooserListener(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFastRegisterClick(LoginChooserView view) {
        manager.showRegister(false);
    }

    @Override
    public void onPhoneLoginClick(LoginChooserView view) {
        // 短信登录页填入第一个已保存的手机号
        manager.formView.onFocusChanged(true);
        manager.show(manager.formView);
    }

    @Override
    public void onAccountLoginClick(LoginChooserView view) {
        manager.show(manager.accountLoginView);
    }

    @Override
    public void onClick(View view) {
        // Every view this listener is attached to as an OnClickListener leads to phonePanel,
        // whichever view it is.
        manager.show(manager.phonePanel);
    }
}
