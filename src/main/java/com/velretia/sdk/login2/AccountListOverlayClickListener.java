/*
 * Click handler bound to a LoginFormView; any click it receives, whatever the view, calls
 * hideAccountList on that owner.
 */
package com.velretia.sdk.login2;

import android.view.View;

/**
 * 点在账号列表外：收起列表
 */
class AccountListOverlayClickListener implements View.OnClickListener {
	final LoginFormView owner;

	AccountListOverlayClickListener(LoginFormView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.hideAccountList();
	}
}
