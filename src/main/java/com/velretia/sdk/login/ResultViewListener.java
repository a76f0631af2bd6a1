/*
 * Hands a ResultView's data to AccountManager.handleLoginSuccess; null data only shows a toast.
 */
package com.velretia.sdk.login;

import android.os.Bundle;

import com.velretia.sdk.login.view.ResultView;
import com.velretia.sdk.utils.ToastUtils;

class ResultViewListener implements ResultView.Listener {

    final AccountManager manager;

    ResultViewListener(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(ResultView resultView, Bundle data) {
        if (data != null) {
            manager.handleLoginSuccess(data);
        } else {
            ToastUtils.show(manager.context, "数据有误");
        }
    }

}
