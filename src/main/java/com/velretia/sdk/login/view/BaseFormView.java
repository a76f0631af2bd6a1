/*
 * Base form with a username input that has a dropdown arrow and a password input. An
 * AccountDropdown of saved accounts sits between them in contentLayout. Subclasses wire the arrow
 * and the dropdown rows to their own click listeners, which call selectAccount when a row's name
 * is tapped.
 */
package com.velretia.sdk.login.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velretia.sdk.login.model.Account;
import com.velretia.sdk.login2.AccountDropdown;
import com.velretia.sdk.login2.BaseLoginView;
import com.velretia.sdk.login2.InputField;

/**
 * 账号表单：用户名（带已保存账号的下拉列表）和密码
 */
public class BaseFormView extends BaseLoginView {
	public static int NAME_TYPE_REGISTER = 4;
	public final InputField userInput;
	public final InputField passwordInput;
	final AccountDropdown accountDropdown;

	public BaseFormView(Context context) {
		super(context);
		userInput = addInput("");
		userInput.arrowButton.setVisibility(View.VISIBLE);
		accountDropdown = new AccountDropdown(context);
		// Added right after userInput so the dropdown sits directly beneath the username field; it
		// starts hidden.
		contentLayout.addView(accountDropdown.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		passwordInput = addInput("");
		passwordInput.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public void setUsername(String username) {
		userInput.editText.setText(username);
	}

	/**
	 * 从列表选中账号：填入用户名并收起列表
	 */
	void selectAccount(Account account) {
		setUsername(account.username);
		accountDropdown.setVisible(View.GONE);
	}

	String getUsername() {
		// Both getters trim, so surrounding spaces never reach the Listener and an entry made only
		// of spaces becomes empty.
		return userInput.editText.getText().toString().trim();
	}

	String getPassword() {
		return passwordInput.editText.getText().toString().trim();
	}
}
