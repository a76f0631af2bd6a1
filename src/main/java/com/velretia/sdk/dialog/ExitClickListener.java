/*
 * Maps the exit dialog's outcomes onto one SdkListener. The positive button reports onSuccess with
 * a null Bundle. Any other button, or a cancel by the back key or a touch outside, reports
 * onCancel.
 */
package com.velretia.sdk.dialog;

import android.content.DialogInterface;

import com.velretia.sdk.SdkListener;

class ExitClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    final SdkListener listener;

    ExitClickListener(SdkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than the positive one, a neutral button included, counts as cancel.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onSuccess(null);
        } else {
            listener.onCancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onCancel();
    }
}
