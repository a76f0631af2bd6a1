/*
 * Passes a from-view and a to-view on to the end of an animation. When the animation ends, a
 * SwitchViewRunnable built from this listener is posted to the presenter's handler, so the switch
 * runs later on that handler instead of inside the callback.
 */
package com.velretia.sdk.login;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画结束监听器，动画结束后通过handler投递SwitchViewRunnable。
 */
class AnimationEndListener implements Animation.AnimationListener {

    final AccountManager presenter;

    final View fromView;
    final View toView;

    /**
     * @param presenter [AccountManager]实例；
     * @param fromView  切换前的View；
     * @param toView    切换后的View。
     */
    AnimationEndListener(AccountManager presenter, View fromView, View toView) {
        this.presenter = presenter;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With no handler the end event is dropped and no switch is posted.
        if (presenter.handler != null) {
            presenter.handler.post(new SwitchViewRunnable(this));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
