/*
 * Covers the activity with a full-screen text view, then removes it on the UI thread once
 * SHOW_MILLIS has passed.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A plain placeholder splash over the activity, taken away by itself after SHOW_MILLIS.
 */
public class SsjjFNSplashManager {
    private static final long SHOW_MILLIS = 1500;

    public static void showSplash(Activity activity) {
        final TextView splash = new TextView(activity);
        splash.setText("FN SDK");
        splash.setTextColor(0xffffffff);
        splash.setTextSize(28);
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(0xff1e3a5f);
        // Clickable, so touches on the splash are consumed instead of reaching the game views
        // beneath it.
        splash.setClickable(true);
        // addContentView places the splash over the activity's existing content, filling the
        // screen.
        activity.addContentView(splash, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs after SHOW_MILLIS (1.5 s) and removes the view from whatever parent it was added
        // to.
        splash.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) splash.getParent()).removeView(splash);
            }
        }, SHOW_MILLIS);
    }
}
