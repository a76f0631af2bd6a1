/*
 * Base type for login screens. onCodeSent does nothing unless a screen overrides it, as
 * RegisterPanel does.
 */
package com.velretia.sdk.login2;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 登录对话框中的一屏
 */
public class LoginView extends FrameLayout {

	public LoginView(Context context) {
		super(context);
	}

	/**
	 * 验证码已发送
	 */
	public void onCodeSent() {
	}
}
