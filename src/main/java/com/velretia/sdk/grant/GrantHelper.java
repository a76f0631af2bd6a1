/*
 * Requests runtime permissions and gives a single granted or denied answer for the whole set. Each
 * request is one GrantHelper instance held in a static list until the host's next call to
 * onResume. onResume rechecks each held request and calls its callback exactly once.
 */
package com.velretia.sdk.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。权限结果没有转发过来，所以在 onResume 时按当前授权状态结算每个待定的申请
 */
public class GrantHelper {
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private static final int REQUEST_CODE = 1001;
    /**
     * Static, so onResume, which has no instance, can reach every outstanding request.
     */
    private static final List<GrantHelper> pending = new ArrayList<GrantHelper>();

    private Activity activity;
    private String[] permissions;
    private PermissionCallback callback;

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        // If everything is already granted, the callback runs synchronously and nothing is
        // requested or held.
        if (isGranted(activity, permissions)) {
            callback.onGranted();
            return;
        }
        this.activity = activity;
        this.permissions = permissions;
        this.callback = callback;
        // Held before asking, so the next onResume finds it.
        pending.add(this);
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    public static void onResume() {
        // Copied and cleared before any callback runs. A callback that starts a new request
        // therefore holds it for the following onResume instead of having it settled in this pass.
        List<GrantHelper> requests = new ArrayList<GrantHelper>(pending);
        pending.clear();
        for (GrantHelper request : requests) {
            // A single missing permission makes the whole request denied.
            if (isGranted(request.activity, request.permissions)) {
                request.callback.onGranted();
            } else {
                request.callback.onDenied();
            }
        }
    }

    private static boolean isGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // Checked against this process's own pid and uid. An empty array counts as granted.
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
