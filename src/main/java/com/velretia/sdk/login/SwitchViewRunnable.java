/*
 * Runs after a switch animation ends. It reads the outgoing and incoming views from the shared
 * AnimationEndListener, detaches the outgoing view and attaches the incoming one to the manager's
 * container. When the incoming view is a LoginMode, it also queues a focus request on the
 * manager's handler.
 */
package com.velretia.sdk.login;

import android.view.ViewGroup;

import com.velretia.sdk.login2.LoginMode;
import com.velretia.sdk.login2.LoginView;

/**
 * 切换动画结束后，在对话框中用新视图替换旧视图；LoginMode 显示后请求输入框焦点。
 */
class SwitchViewRunnable implements Runnable {

    final AnimationEndListener listener;

    SwitchViewRunnable(AnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AccountManager presenter = listener.presenter;
        // fromView may be null or already detached, and in both cases removal is skipped.
        if (listener.fromView != null && listener.fromView.getParent() != null) {
            // The ended fade-out is cleared, or the removed view is drawn once more at full alpha.
            listener.fromView.clearAnimation();
            ((ViewGroup) listener.fromView.getParent()).removeView(listener.fromView);
        }
        // The parent check stops an already attached view from being added twice, which addView
        // would reject.
        if (listener.toView.getParent() == null) {
            presenter.container.addView(listener.toView);
        }
        if (listener.toView instanceof LoginMode) {
            // The flag is set before the request is posted, so it is already true while the
            // request waits in the handler queue.
            presenter.focusing = true;
            presenter.handler.post(new FocusRequestThread(presenter, (LoginView) listener.toView));
        }
    }
}
