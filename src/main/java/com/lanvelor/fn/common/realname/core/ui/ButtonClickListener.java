/*
 * Dismisses the given RealNameDialog on any click and ignores which view was clicked, so one
 * instance can be set on several buttons.
 */
package com.lanvelor.fn.common.realname.core.ui;

import android.view.View;

/**
 * Close, confirm, complete and know all close the dialog.
 */
class ButtonClickListener implements View.OnClickListener {
    private final RealNameDialog dialog;

    ButtonClickListener(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
