/*
 * Shared layout constants and a change-hook type; InputField implements this interface to use
 * ITEM_HEIGHT unqualified.
 */
package com.velretia.sdk.login2;

/**
 * 登录输入框的样式常量
 */
public interface LoginStyles {
	int BORDER_COLOR = 0xffd5d5d5;
	float ITEM_HEIGHT = 45F;

	/**
	 * 输入框内容变化时调用；返回true时输入框不再做自己的处理
	 */
	interface InputChangeGuard {
		boolean onInputChanged(LoginStyles field, CharSequence text);
	}
}
