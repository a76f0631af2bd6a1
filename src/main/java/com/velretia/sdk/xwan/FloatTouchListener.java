/*
 * Drives the floating button's gestures, writing touch state into FloatView's package fields that
 * its updatePosition, autoHide and hideToEdge read. A press records its point, and a drag past a
 * threshold moves the window. A release without a drag is hit-tested against the icon and the
 * three panel buttons to toggle the panel, open a WebActivity page or slide the button to the
 * edge.
 */
package com.velretia.sdk.xwan;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.velretia.sdk.activity.WebActivity;

class FloatTouchListener implements View.OnTouchListener {
    final FloatView  floatView;
    final ImageView  accountView;
    final ImageView  helperView;
    final ImageView  closeView;

    FloatTouchListener(FloatView floatView, ImageView accountView, ImageView helperView, ImageView closeView) {
        this.floatView = floatView;
        this.accountView = accountView;
        this.helperView = helperView;
        this.closeView = closeView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any touch cancels a pending auto-hide timer so the button is not hidden mid-gesture;
        // autoHide runs again on release.
        if (floatView.hideTimer != null) {
            floatView.hideTimer.cancel();
            floatView.hideTimer = null;
        }

        // Raw screen coordinates are stored on every event because updatePosition subtracts the
        // press offset from them.
        floatView.rawX = event.getRawX();
        floatView.rawY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                floatView.downX = event.getX();
                floatView.downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Before the first move, a drag starts only once the finger travels more than a
                // third of iconSize on either axis, e.g. iconSize 96 gives a threshold of 32 with
                // integer division; smaller jitter stays a tap.
                if (floatView.moved)
                    floatView.updatePosition();
                else if (Math.abs(floatView.downX - event.getX()) > floatView.iconSize / 3 || Math.abs(floatView.downY - event.getY()) > floatView.iconSize / 3)
                    floatView.updatePosition();
                else
                    break;
                floatView.moved = true;

                break;

            case MotionEvent.ACTION_UP:
                if (!floatView.moved) {
                    int backgroundLeft = floatView.backgroundView.getLeft();
                    int backgroundTop = floatView.backgroundView.getTop();

                    // The icon's bounds are already in layoutView coordinates, but the three
                    // buttons sit inside backgroundView, so its left and top are added to their
                    // bounds below before comparing with the press point.
                    if (floatView.downX > floatView.iconView.getLeft() && floatView.downX < floatView.iconView.getRight() && floatView.downY > floatView.iconView.getTop() && floatView.downY < floatView.iconView.getBottom()) {
                        if (floatView.backgroundView.getVisibility() == View.VISIBLE) {
                            // The fade-out runs for 500 ms without changing visibility here; the
                            // listener is handed this object for the end of the animation.
                            AlphaAnimation animation = new AlphaAnimation(1, 0f);
                            animation.setDuration(500);
                            animation.setAnimationListener(new HideAnimationListener(this));
                            floatView.backgroundView.startAnimation(animation);
                        } else {
                            // The panel is made visible before fading in, otherwise the animation
                            // would not be drawn.
                            floatView.backgroundView.setVisibility(View.VISIBLE);
                            AlphaAnimation animation = new AlphaAnimation(0f, 1);
                            animation.setDuration(500);
                            animation.setAnimationListener(new ShowAnimationListener(this));
                            floatView.backgroundView.startAnimation(animation);
                        }
                    } else if (floatView.downX > accountView.getLeft() + backgroundLeft && floatView.downX < accountView.getRight() + backgroundLeft
                            && floatView.downY > accountView.getTop() + backgroundTop && floatView.downY < accountView.getBottom() + backgroundTop) {
                        Intent intent = new Intent(floatView.getContext(), WebActivity.class);
                        intent.putExtra("urltag", "account");
                        floatView.getContext().startActivity(intent);
                    } else if (floatView.downX > helperView.getLeft() + backgroundLeft && floatView.downX < helperView.getRight() + backgroundLeft
                            && floatView.downY > helperView.getTop() + backgroundTop && floatView.downY < helperView.getBottom() + backgroundTop) {
                        Intent intent = new Intent(floatView.getContext(), WebActivity.class);
                        intent.putExtra("urltag", "helper");
                        floatView.getContext().startActivity(intent);
                    } else if (floatView.downX > closeView.getLeft() + backgroundLeft && floatView.downX < closeView.getRight() + backgroundLeft
                            && floatView.downY > closeView.getTop() + backgroundTop && floatView.downY < closeView.getBottom() + backgroundTop) {
                        floatView.hideToEdge();
                    }
                }

                // Gesture state is reset for the next press, then autoHide may slide the button to
                // the edge.
                floatView.moved = false;
                floatView.downY = floatView.downX = 0;
                floatView.autoHide();
                break;
        }
        // Consuming every event, including the down, keeps the later move and up events coming to
        // this listener.
        return true;
    }
}//end class FloatTouchListener
