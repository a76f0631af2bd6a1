/*
 * Result of the platform exit dialog: the player either confirmed the exit or dismissed the
 * dialog.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitDialogListener {
    void onExit();

    void onCancel();
}
