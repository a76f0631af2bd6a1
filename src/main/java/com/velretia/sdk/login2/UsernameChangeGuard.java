/*
 * Hook on LoginMode's username input. It always returns false, so InputTextWatcher still hides the
 * error mark after each change.
 */
package com.velretia.sdk.login2;

/**
 * 改了已保存账号的用户名后，面板回到普通账号登录
 */
class UsernameChangeGuard implements LoginStyles.InputChangeGuard {
	final LoginMode owner;

	UsernameChangeGuard(LoginMode owner) {
		this.owner = owner;
	}

	public boolean onInputChanged(LoginStyles field, CharSequence text) {
		if (owner.type == LoginMode.SAVED_ACCOUNT)
			owner.setType(LoginMode.ACCOUNT_LOGIN);
		return false;
	}
}
