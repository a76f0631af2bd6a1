/*
 * Toggles the list: asks the LoginFormView owner isAccountListShown, then calls hideAccountList or
 * showAccountList.
 */
package com.velretia.sdk.login2;

import android.view.View;

/**
 * 用户名输入框的下拉箭头：打开或收起账号列表
 */
class UserClickListener implements View.OnClickListener {
	final LoginFormView owner;

	UserClickListener(LoginFormView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		if (owner.isAccountListShown())
			owner.hideAccountList();
		else
			owner.showAccountList();
	}
}
