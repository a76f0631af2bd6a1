/*
 * Click handler that swaps hiddenIconView back to layoutView on the FloatView and restarts the
 * auto-hide timer.
 */
package com.velretia.sdk.xwan;

import android.view.View;

/**
 * 点击边缘小图标，恢复悬浮窗。
 */
class IconClickListener implements View.OnClickListener {
    final FloatView floatView;

    IconClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        floatView.hiddenIconView.setVisibility(View.GONE);
        floatView.layoutView.setVisibility(View.VISIBLE);
        floatView.startHideTimer();
    }
}
