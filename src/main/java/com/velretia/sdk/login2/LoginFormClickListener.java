/*
 * Dispatches clicks from LoginFormView's submit button, text links and verify button either to the
 * form's own submitLogin or to LoginFormListener callbacks, and opens WebActivity for the password
 * link.
 */
package com.velretia.sdk.login2;

import android.content.Intent;
import android.view.View;

import com.velretia.sdk.activity.WebActivity;

class LoginFormClickListener implements View.OnClickListener {
	final LoginFormView owner;

	LoginFormClickListener(LoginFormView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		// With no listener set every click is ignored, including the password link, which does not
		// itself use the listener.
		if (owner.listener == null)
			return;
		if (view == owner.loginButton)
			owner.submitLogin();
		else if (view == owner.phoneTab)
			owner.listener.onPhoneLoginClick(owner, owner.mode);
		else if (view == owner.accountTab)
			owner.listener.onAccountRegisterClick(owner);
		else if (view == owner.registerHintText)
			owner.listener.onRegisterHintClick(owner);
		else if (view == owner.forgotPasswordText) {
			Intent intent = new Intent(owner.getContext(),
					WebActivity.class);
			intent.putExtra("urltag", "password");
			owner.getContext().startActivity(intent);
		} else if (view == owner.codeInput.verifyButton)
			owner.listener.onVerifyCodeRequest(owner,
					owner.userInput.editText.getText()
							.toString().trim());
	}
}
