/*
 * Posted by InputField's main-thread handler. Each run lowers the shared seconds count and calls
 * refresh, which posts it again while the button is still disabled.
 */
package com.velretia.sdk.login2;

/**
 * 验证码按钮的倒数，每秒一次；到0时按钮恢复可用
 */
class CountdownRunnable implements Runnable {
	final InputField owner;

	CountdownRunnable(InputField owner) {
		this.owner = owner;
	}

	public void run() {
		owner.seconds--;
		if (owner.seconds <= 0) {
			owner.verifyEnabled = true;
			owner.state = InputField.STATE_EMPTY;
		}
		owner.refresh();
	}
}
