/*
 * Fade-out listener for a FloatTouchListener's panel: when the animation ends, it hides
 * floatView.backgroundView and calls startHideTimer on the same FloatView.
 */
package com.velretia.sdk.xwan;

import android.view.View;
import android.view.animation.Animation;

/**
 * 面板淡出结束后收起面板，并重新开始自动隐藏计时。
 */
class HideAnimationListener implements Animation.AnimationListener {
    final FloatTouchListener listener;

    HideAnimationListener(FloatTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        listener.floatView.backgroundView.setVisibility(View.GONE);
        listener.floatView.startHideTimer();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
