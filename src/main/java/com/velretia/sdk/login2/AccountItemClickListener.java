/*
 * Handles a tap on a LoginFormView list row through the row's AccountItemHolder tag.
 */
package com.velretia.sdk.login2;

import android.view.View;

/**
 * 点选账号列表的一行：填入它的用户名并收起列表（占位行没有账号，只收起）
 */
class AccountItemClickListener implements View.OnClickListener {
	final LoginFormView owner;

	AccountItemClickListener(LoginFormView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		LoginFormView.AccountItemHolder holder = (LoginFormView.AccountItemHolder) view.getTag();
		if (holder.account != null)
			owner.setUsername(holder.account.username);
		// The list is hidden in every case, even when the row has no account.
		owner.hideAccountList();
	}
}
