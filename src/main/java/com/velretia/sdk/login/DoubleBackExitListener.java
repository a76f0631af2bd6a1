/*
 * Cancels login when back is pressed twice within 600 ms, using the presenter's lastBackTime as
 * shared state; presses are ignored while the presenter is processing.
 */
package com.velretia.sdk.login;

import com.velretia.sdk.login.model.BaseCallback;
import com.velretia.sdk.ui.dialog.CancelDialog;

/**
 * 实现短时间内按两次返回取消登录的逻辑。
 */
class DoubleBackExitListener implements CancelDialog.OnCancelListener {

    final AccountManager presenter;

    /**
     * @param presenter [AccountManager]外部类实例。
     */
    DoubleBackExitListener(AccountManager presenter) {
        this.presenter = presenter;
    }

    /**
     * 处理返回键的按下事件。
     */
    @Override
    public void onBackPressed() {
        if (!presenter.isProcessing()) {
            // Example: a first press at 1000 ms only stores 1000. A second press at 1400 ms (400 <
            // 600) cancels, while one at 1700 ms becomes the new first press.
            if (System.currentTimeMillis() - presenter.lastBackTime < 600L) {
                // Pending requests are cancelled and pendingTask cleared before reset and dismiss.
                // The listener hears of the cancel last.
                BaseCallback.cancelAll();
                presenter.pendingTask = null;
                presenter.cancelled = true;
                presenter.reset();
                presenter.dismiss();
                if (presenter.loginListener != null)
                    presenter.loginListener.onCancel();
            } else {
                presenter.lastBackTime = System.currentTimeMillis();
            }
        }
    }
}
