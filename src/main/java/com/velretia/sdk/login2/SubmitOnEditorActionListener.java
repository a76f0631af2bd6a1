/*
 * Submits the login form when the keyboard's Done action fires in the attached field, and consumes
 * only that action.
 */
package com.velretia.sdk.login2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitOnEditorActionListener implements android.widget.TextView.OnEditorActionListener {
	final LoginFormView owner;

	SubmitOnEditorActionListener(LoginFormView owner) {
		this.owner = owner;
	}

	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			owner.submitLogin();
			return true;
		}
		return false;
	}
}
