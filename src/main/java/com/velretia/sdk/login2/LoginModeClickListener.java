/*
 * Dispatches clicks from one LoginMode screen by comparing the view with the screen's known
 * buttons. Any other view counts as an account list entry whose tag holds an Account; an ImageView
 * there means its delete icon.
 */
package com.velretia.sdk.login2;

import android.view.View;
import android.widget.ImageView;

import com.velretia.sdk.login.model.Account;

/**
 * 账号面板的按钮：返回、关闭、提交、切换、下拉箭头和账号列表（名字选中，删除图标删除）
 */
class LoginModeClickListener implements View.OnClickListener {
	final LoginMode owner;

	LoginModeClickListener(LoginMode owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		LoginMode.LoginPanelListener listener = owner.listener;
		// With no listener, list picks and deletions do nothing either.
		if (listener == null)
			return;
		if (view == owner.backButton)
			listener.onPanelBack(owner);
		else if (view == owner.closeButton)
			listener.onPanelClose(owner);
		else if (view == owner.loginToggle)
			listener.onPanelLoginPressed(owner, owner.type);
		else if (view == owner.submitButton)
			listener.onPanelSubmit(owner, owner.type, owner.usernameItem.editText.getText().toString().trim(),
					owner.passwordItem.editText.getText().toString().trim());
		else if (view == owner.usernameItem.arrowButton) {
			if (owner.accountDropdown.isVisible())
				owner.accountDropdown.setVisible(View.GONE);
			else
				owner.accountDropdown.show(listener.getAccounts(owner), this);
		} else if (view instanceof ImageView) {
			listener.onAccountDeleted(owner, (Account) view.getTag());
			// After a deletion the list is rebuilt from the accounts the listener now returns.
			owner.accountDropdown.show(listener.getAccounts(owner), this);
		} else {
			owner.selectAccount((Account) view.getTag());
		}
	}
}
