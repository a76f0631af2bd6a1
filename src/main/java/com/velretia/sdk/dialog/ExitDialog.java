/*
 * Asks the player to confirm leaving the game in a standard AlertDialog and reports the answer
 * through an SdkListener.
 */
package com.velretia.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.velretia.sdk.SdkListener;

/**
 * 退出游戏确认框：确定 → onSuccess，取消或返回 → onCancel
 */
public class ExitDialog {

    public static void show(Activity activity, SdkListener listener) {
        // With no activity there is no window to show in, so the listener gets onFailure(-1) at
        // once.
        if (activity == null) {
            listener.onFailure(-1, "无法显示退出对话框");
            return;
        }
        // One object serves both buttons and the cancel event, so every outcome goes through the
        // same mapping.
        ExitClickListener clickListener = new ExitClickListener(listener);
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", clickListener)
                .setNegativeButton("取消", clickListener)
                .setOnCancelListener(clickListener)
                .show();
    }
}
