/*
 * Runs on the timer thread and posts autoHide to floatView, so the work runs on the thread that
 * owns the view.
 */
package com.velretia.sdk.xwan;

import java.util.TimerTask;

/**
 * 3秒无操作后自动贴边。TimerTask运行在计时器线程，需回到UI线程操作View。
 */
class HideTimerTask extends TimerTask {
    final FloatView floatView;

    HideTimerTask(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        floatView.post(new Runnable() {
            @Override
            public void run() {
                floatView.autoHide();
            }
        });
    }
}
