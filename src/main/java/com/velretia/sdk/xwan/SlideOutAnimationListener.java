/*
 * When the slide-out ends, hides layoutView and shows hiddenIconView on the FloatView;
 * IconClickListener does the reverse swap.
 */
package com.velretia.sdk.xwan;

import android.view.View;
import android.view.animation.Animation;

/**
 * 滑到屏幕边缘后隐藏悬浮窗，只留边缘小图标。
 */
class SlideOutAnimationListener implements Animation.AnimationListener {
    final FloatView floatView;

    SlideOutAnimationListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        floatView.layoutView.setVisibility(View.GONE);
        floatView.hiddenIconView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
