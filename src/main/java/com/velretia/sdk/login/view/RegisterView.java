/*
 * Registration form built on BaseFormView. The username field also shows a send-code button, and
 * below the password sit an agreement checkbox with its link, a submit button and a switch link.
 * One RegisterClickListener handles all these clicks and forwards them to the Listener. onCodeSent
 * starts the wait on the username field. agreementCheck is public for callers to read, and the
 * click handling never consults it.
 */
package com.velretia.sdk.login.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretia.sdk.login.model.Account;

import java.util.ArrayList;

/**
 * 账号注册：用户名（或手机号，可获取验证码）、密码、用户协议
 */
public class RegisterView extends BaseFormView {
	public final CheckBox agreementCheck;
	final TextView agreementLink;
	final Button submitButton;
	final TextView switchLink;
	final View.OnClickListener clickListener;
	Listener listener;
	/**
	 * 注册只有一步
	 */
	int step = 1;

	public RegisterView(Context context) {
		super(context);
		// Created first so every widget added below receives a non-null listener.
		clickListener = new RegisterClickListener(this);
		setTitle("\u5feb\u901f\u6ce8\u518c");
		userInput.editText.setHint("\u7528\u6237\u540d/\u624b\u673a\u53f7");
		userInput.arrowButton.setOnClickListener(clickListener);
		userInput.verifyButton.setVisibility(View.VISIBLE);
		userInput.verifyButton.setOnClickListener(clickListener);
		passwordInput.editText.setHint("\u5bc6\u7801\uff086-20\u4f4d\u5b57\u6bcd\u6216\u6570\u5b57\uff09");
		// The checkbox and the agreement link share this row, while the switch link gets a row of
		// its own further down.
		LinearLayout row = addRow();
		agreementCheck = addCheck(row, "\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f");
		agreementLink = addLink(row, "\u300a\u7528\u6237\u534f\u8bae\u5b88\u5219\u300b", Gravity.LEFT, 0F, clickListener);
		submitButton = addButton("\u6ce8\u518c", clickListener);
		switchLink = addLink(addRow(), "\u5df2\u6709\u8d26\u53f7\u767b\u5f55", Gravity.RIGHT, 1F, clickListener);
	}

	@Override
	public void onCodeSent() {
		userInput.startWait();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public interface Listener {

		void onAccountDeleted(RegisterView view, Account account);

		void onSubmit(RegisterView view, int step, String username, String password);

		ArrayList getAccounts(RegisterView view);

		void onSwitchClick(RegisterView view);

		void onAgreementClick(RegisterView view);

		void onBackClick(RegisterView view, int step);

		/**
		 * Receives the trimmed username field as the mobile number.
		 */
		void onSendCode(RegisterView view, String mobile);
	}
}
