/*
 * Wraps a subclass's view in a borderless Android Dialog that is built on first use, and calls the
 * subclass hook right after each visibility change. Constructing any dialog also stores the
 * application context in ResHelper, so ResHelper's helpers work once a dialog exists. The Dialog
 * is built on the first show and reused afterwards, so getRootView is asked for only once.
 */
package com.lanvelor.fn.common.realname.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * Shows getRootView() in a Dialog; onShow, onHide and onDismiss follow show, hide and dismiss.
 */
public abstract class BaseRealNameDialog {
    protected Context context;

    private Dialog dialog;

    public BaseRealNameDialog(Context context) {
        this.context = context;
        ResHelper.context = context.getApplicationContext();
    }

    public abstract View getRootView();

    protected abstract void onShow();

    protected abstract void onHide();

    protected abstract void onDismiss();

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the back key and touches outside don't close it; it goes away
            // only through hide or dismiss.
            dialog.setCancelable(false);
            dialog.setContentView(getRootView());
            // A transparent window background means only the root view's own drawing shows,
            // without the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        onShow();
    }

    public void hide() {
        dialog.hide();
        onHide();
    }

    public void dismiss() {
        dialog.dismiss();
        onDismiss();
    }
}
