/*
 * Resolves resource ids by name and type against the application's own package, using
 * Resources.getIdentifier.
 */
package com.velretia.sdk.ui;

import android.content.Context;

/**
 * 按名称查找资源 id，使用前先 init
 */
public class ResourceUtil {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    /**
     * Needs init to have run, because appContext is read here; getIdentifier returns 0 for a name
     * that does not exist.
     */
    private static int getIdentifier(String name, String type) {
        return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
    }
}
