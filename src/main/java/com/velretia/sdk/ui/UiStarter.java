/*
 * Keeps the application context and screen density captured by init, and uses them to turn dp into
 * pixels, build pressed-state colors and drawables, and decode images from assets. The two scale
 * methods and dpToPx all end in the same rounding.
 */
package com.velretia.sdk.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.InputStream;

/**
 * 界面尺寸换算（dp 转 px）与 assets 图片加载，使用前先 init
 */
public class UiStarter {
    private static Context appContext;
    /**
     * Stays 1 until init runs, so scaling before init returns the dp value rounded but not
     * multiplied.
     */
    private static float density = 1F;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int scale(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5F);
    }

    public static int scale(Context context, float dp) {
        // Replaces the stored context and density on every call, so the latest context's density
        // wins for later one-argument calls.
        init(context);
        return scale(dp);
    }

    public static int dpToPx(float dp) {
        return scale(dp);
    }

    public static ColorStateList selectColor(int normal, int pressed) {
        // The pressed entry comes first because a ColorStateList takes the first matching state
        // set, and the empty set matches every state.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressed, normal});
    }

    public static Drawable stateDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // Added after the pressed state for the same reason: added first, the empty set would
        // match first and the pressed image would never show.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * 从 assets 加载图片，找不到时返回 null
     */
    public static Drawable loadDrawable(String fileName) {
        try {
            InputStream in = appContext.getAssets().open(fileName);
            Drawable drawable = new BitmapDrawable(appContext.getResources(), BitmapFactory.decodeStream(in));
            in.close();
            return drawable;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
