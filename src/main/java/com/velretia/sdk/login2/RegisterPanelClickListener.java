/*
 * Turns clicks on the register screen into listener calls. Submit sends the stored phone with the
 * trimmed password and code. The code button passes null for the SMS number and body and false for
 * sendByUser.
 */
package com.velretia.sdk.login2;

import android.view.View;

class RegisterPanelClickListener implements View.OnClickListener {
	final RegisterPanel owner;

	RegisterPanelClickListener(RegisterPanel owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		if (owner.listener == null)
			return;
		if (view == owner.submitButton)
			owner.listener.onRegisterSubmit(owner, owner.phone, owner.passwordItem.editText.getText().toString().trim(),
					owner.smsCodeItem.editText.getText().toString().trim());
		else if (view == owner.smsCodeItem.verifyButton)
			owner.listener.onSmsSendResult(owner, owner.phone, null, null, false);
	}
}
