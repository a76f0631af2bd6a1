/*
 * Animation listener whose three callbacks are all empty, so attaching it leaves the fade-in
 * unchanged.
 */
package com.velretia.sdk.xwan;

import android.view.animation.Animation;

/**
 * 面板淡入监听器。面板在动画开始前已设为可见，展开期间不自动隐藏，这里无需处理。
 */
class ShowAnimationListener implements Animation.AnimationListener {
    final FloatTouchListener listener;

    ShowAnimationListener(FloatTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
