/*
 * Routes every click in RegisterView through one listener. Identity checks pick out the submit,
 * send-code, agreement and switch actions, which are forwarded to the owner's Listener together
 * with the current step and the trimmed fields. The arrow and the dropdown rows are handled the
 * same way as in the account login form.
 */
package com.velretia.sdk.login.view;

import android.view.View;
import android.widget.ImageView;

import com.velretia.sdk.login.model.Account;

/**
 * 注册页的按钮：提交、获取验证码、协议、切换登录、下拉箭头和账号列表
 */
class RegisterClickListener implements View.OnClickListener {
	final RegisterView owner;

	RegisterClickListener(RegisterView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		RegisterView.Listener listener = owner.listener;
		if (listener == null)
			return;
		if (view == owner.submitButton)
			listener.onSubmit(owner, owner.step, owner.getUsername(), owner.getPassword());
		else if (view == owner.userInput.verifyButton)
			listener.onSendCode(owner, owner.getUsername());
		else if (view == owner.agreementLink)
			listener.onAgreementClick(owner);
		else if (view == owner.switchLink)
			listener.onSwitchClick(owner);
		else if (view == owner.userInput.arrowButton) {
			if (owner.accountDropdown.isVisible())
				owner.accountDropdown.setVisible(View.GONE);
			else
				owner.accountDropdown.show(listener.getAccounts(owner), this);
		} else if (view instanceof ImageView) {
			listener.onAccountDeleted(owner, (Account) view.getTag());
			owner.accountDropdown.show(listener.getAccounts(owner), this);
		} else {
			// Anything else is treated as a row's name, and its tag must be an Account.
			owner.selectAccount((Account) view.getTag());
		}
	}
}
