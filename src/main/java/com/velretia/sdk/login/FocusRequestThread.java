/*
 * Runs on its own thread to focus the username field of a LoginMode view, then clears the
 * presenter's focusing flag.
 */
package com.velretia.sdk.login;

import com.velretia.sdk.login2.LoginMode;
import com.velretia.sdk.login2.LoginView;

/**
 * 获取输入框焦点的线程类。
 */
class FocusRequestThread extends Thread {

    final AccountManager presenter;

    final LoginView view;

    /**
     * @param presenter [AccountManager]对象；
     * @param view      当前LoginView实例。
     */
    FocusRequestThread(AccountManager presenter, LoginView view) {
        this.presenter = presenter;
        this.view = view;
    }

    /**
     * 让当前的登录面板对象（必须是LoginMode）调用输入框的requestFocus()方法获取焦点。
     */
    @Override
    public void run() {
        // Other view types are skipped, but focusing is still reset so the flag does not stay set.
        if (view instanceof LoginMode)
            ((LoginMode) view).usernameItem.editText.requestFocus();
        presenter.focusing = false;
    }
}
