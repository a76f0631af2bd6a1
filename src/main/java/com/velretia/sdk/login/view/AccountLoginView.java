/*
 * Builds the account login form on top of BaseFormView and shares one AccountLoginClickListener
 * across the arrow button, the submit button, the register link and the dropdown rows. That
 * listener forwards the user's actions through the Listener given to setListener.
 */
package com.velretia.sdk.login.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velretia.sdk.login.model.Account;

import java.util.ArrayList;

/**
 * 账号登录：账号或手机号加密码；手机号不填密码时改用验证码登录
 */
public class AccountLoginView extends BaseFormView {
	final Button submitButton;
	final TextView registerLink;
	final View.OnClickListener clickListener;
	Listener listener;

	public AccountLoginView(Context context) {
		super(context);
		// Created before the widgets below so that each addButton and addLink call receives a
		// non-null listener.
		clickListener = new AccountLoginClickListener(this);
		setTitle("\u8d26\u53f7\u767b\u5f55");
		userInput.editText.setHint("\u8d26\u53f7/\u624b\u673a\u53f7");
		userInput.arrowButton.setOnClickListener(clickListener);
		passwordInput.editText.setHint("\u5bc6\u7801");
		submitButton = addButton("\u767b\u5f55", clickListener);
		registerLink = addLink(addRow(), "\u7533\u8bf7\u8d26\u53f7", Gravity.RIGHT, 1F, clickListener);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public interface Listener {

		void onAccountDeleted(AccountLoginView view, Account account);

		void onSubmit(AccountLoginView view, String username, String password);

		void onRegisterClick(AccountLoginView view);

		/**
		 * Returns the accounts to show in the dropdown as Account objects; a null or empty result
		 * hides the dropdown.
		 */
		ArrayList getAccounts(AccountLoginView view);
	}
}
