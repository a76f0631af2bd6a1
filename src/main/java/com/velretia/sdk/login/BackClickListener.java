/*
 * Forwards a back click on a login view to AccountManager.goBack, after logging it under the
 * LoginManager tag.
 */
package com.velretia.sdk.login;

import android.view.View;

import com.velretia.sdk.utils.LogUtil;

class BackClickListener implements View.OnClickListener {
    final AccountManager manager;

    BackClickListener(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        LogUtil.i("LoginManager", "onClickBack");
        manager.goBack();
    }
}
