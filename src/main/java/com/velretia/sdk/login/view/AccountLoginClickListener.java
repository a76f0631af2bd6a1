/*
 * One click listener for the account login form that tells its views apart first by identity, then
 * by type. The submit button and register link go to the owner's Listener, the arrow toggles the
 * dropdown, and all remaining clicks are dropdown rows.
 */
package com.velretia.sdk.login.view;

import android.view.View;
import android.widget.ImageView;

import com.velretia.sdk.login.model.Account;

/**
 * 账号登录的按钮：提交、申请账号、下拉箭头和账号列表（名字选中，删除图标删除）
 */
class AccountLoginClickListener implements View.OnClickListener {
	final AccountLoginView owner;

	AccountLoginClickListener(AccountLoginView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		AccountLoginView.Listener listener = owner.listener;
		// With no Listener set, every click is ignored, including clicks on dropdown rows.
		if (listener == null)
			return;
		if (view == owner.submitButton)
			listener.onSubmit(owner, owner.getUsername(), owner.getPassword());
		else if (view == owner.registerLink)
			listener.onRegisterClick(owner);
		else if (view == owner.userInput.arrowButton) {
			if (owner.accountDropdown.isVisible())
				owner.accountDropdown.setVisible(View.GONE);
			else
				owner.accountDropdown.show(listener.getAccounts(owner), this);
		} else if (view instanceof ImageView) {
			listener.onAccountDeleted(owner, (Account) view.getTag());
			owner.accountDropdown.show(listener.getAccounts(owner), this);
		} else {
			owner.selectAccount((Account) view.getTag());
		}
	}
}
