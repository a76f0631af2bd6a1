/*
 * Handles a delete tap on a LoginFormView list row, finding the account through the row's
 * AccountItemHolder tag.
 */
package com.velretia.sdk.login2;

import android.view.View;

/**
 * 删除账号列表的一行：交给监听器处理后重新载入列表
 */
class AccountDeleteClickListener implements View.OnClickListener {
	final LoginFormView owner;

	AccountDeleteClickListener(LoginFormView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		LoginFormView.AccountItemHolder holder = (LoginFormView.AccountItemHolder) view.getTag();
		// Rows without an account ignore the delete.
		if (owner.listener == null || holder.account == null)
			return;
		owner.listener.onAccountDeleted(owner, holder.account);
		// Refreshed after the listener so the list reflects the deletion.
		owner.refreshAccounts();
	}
}
