/*
 * Dialog that shows a caller-supplied view with no title bar over a transparent window background,
 * and ignores touches outside it. When a listener is set, the back key goes only to that listener,
 * so the dialog stays open unless the listener closes it.
 */
package com.velretia.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * 显示一个内容View的对话框；返回键交给OnCancelListener，点外面不关闭
 */
public class CancelDialog extends Dialog {
	private OnCancelListener cancelListener;

	public CancelDialog(Context context, View content) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
		setContentView(content);
	}

	public void setOnCancelListener(OnCancelListener listener) {
		cancelListener = listener;
	}

	@Override
	public void onBackPressed() {
		if (cancelListener != null)
			cancelListener.onBackPressed();
		else
			super.onBackPressed();
	}

	public interface OnCancelListener {
		void onBackPressed();
	}
}
