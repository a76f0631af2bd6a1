/*
 * Result page with a message and a confirm button. setResult stores the text and a Bundle, and a
 * confirm click passes that Bundle to the Listener through ResultClickListener.
 */
package com.velretia.sdk.login.view;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velretia.sdk.login2.BaseLoginView;
import com.velretia.sdk.ui.UiStarter;

/**
 * 结果页：显示结果文字，确认后把登录结果交给监听器
 */
public class ResultView extends BaseLoginView {
	final TextView messageText;
	final Button confirmButton;
	final View.OnClickListener clickListener;
	Listener listener;
	Bundle data;

	public ResultView(Context context) {
		super(context);
		clickListener = new ResultClickListener(this);
		setTitle("\u63d0\u793a");
		// The back button is hidden, leaving confirm as the page's only button.
		backButton.setVisibility(View.GONE);
		messageText = new TextView(context);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter.scale(16F));
		messageText.setTextColor(-14737633);
		contentLayout.addView(messageText);
		confirmButton = addButton("\u8fdb\u5165\u6e38\u620f", clickListener);
	}

	public void setResult(String text, Bundle data) {
		messageText.setText(text);
		// data stays null if setResult is never called, and onResult then receives null.
		this.data = data;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public interface Listener {

		void onResult(ResultView view, Bundle data);
	}
}
