/*
 * Reacts to the first edit of either login input by marking both inputs edited, clearing the code
 * field and hiding its error text.
 */
package com.velretia.sdk.login2;

import android.view.View;

class InputChangeListener implements LoginStyles.InputChangeGuard {

	final LoginFormView owner;

	InputChangeListener(LoginFormView owner) {
		this.owner = owner;
	}

	public boolean onInputChanged(LoginStyles field, CharSequence text) {
		if (owner.userInput.edited && owner.codeInput.edited)
			return false;
		// Code-field text equal to passwordMask leaves the edited flags unchanged and returns
		// true.
		if (field == owner.codeInput && owner.passwordMask.equals(text.toString()))
			return true;
		owner.userInput.edited = true;
		owner.codeInput.edited = true;
		owner.codeInput.editText.setText("");
		owner.codeInput.errorText.setVisibility(View.GONE);
		if (field == owner.codeInput)
			return true;
		return false;
	}
}
