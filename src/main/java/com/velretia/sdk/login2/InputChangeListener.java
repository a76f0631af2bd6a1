package com.velretia.sdk.login2;

import android.view.View;

/**
 * Decides whether a change in either input resets the form's edit state.
 */
class InputChangeListener implements LoginStyles.InputChangeGuard {

	final LoginFormView owner;

	InputChangeListener(LoginFormView loginformview) {
		owner = loginformview;
	}

	/**
	 * The first real edit marks both fields as edited and clears the code field and its error
	 * text. Later changes return false and change nothing.
	 */
	public boolean onInputChanged(LoginStyles inputfield, CharSequence charsequence) {
		boolean flag = true;
		// Once both flags are set, this returns before clearing anything, so a clear that triggers
		// this guard again stops here.
		if (owner.userInput.edited && owner.codeInput.edited)
			return false;
		// Setting the code field to the password mask is not treated as a user edit.
		if (inputfield == owner.codeInput && owner.passwordMask.equals(charsequence.toString()))
			return flag;
		// The flags are set before the code field is cleared, so any re-entry from that clear hits
		// the early return above.
		owner.userInput.edited = flag;
		owner.codeInput.edited = flag;
		owner.codeInput.editText.setText("");
		owner.codeInput.errorText.setVisibility(View.GONE);
		if (inputfield == owner.codeInput)
			return flag;
		return false;
	}
}
