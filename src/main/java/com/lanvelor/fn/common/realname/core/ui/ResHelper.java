/*
 * Static helpers for the real-name dialogs: dp-to-pixel conversion, and decoding an asset file
 * into a Drawable, both through the static context.
 */
package com.lanvelor.fn.common.realname.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanvelor.fn.common.realname.log.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * dp to px, and images by file name from the assets. BaseRealNameDialog sets the context.
 */
class ResHelper {
    static Context context;

    static int dp(int dp) {
        // Rounds to the nearest pixel: at density 2.75, dp(10) is 27.5 and gives 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    static Drawable drawable(String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                return Drawable.createFromStream(in, fileName);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset is logged and yields null, so callers must accept a
            // null drawable.
            Logger.info("图片加载失败：" + fileName);
            return null;
        }
    }
}
