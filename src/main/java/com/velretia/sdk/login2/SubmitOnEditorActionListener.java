package com.velretia.sdk.login2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Submits the login form when the keyboard's Done action is pressed.
 */
class SubmitOnEditorActionListener implements android.widget.TextView.OnEditorActionListener {
	final LoginFormView owner;

	SubmitOnEditorActionListener(LoginFormView loginformview) {
		owner = loginformview;
	}

	public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
		boolean flag = false;
		// Only IME_ACTION_DONE is consumed. Other actions return false so the default handling
		// still runs.
		if (i == EditorInfo.IME_ACTION_DONE) {
			owner.submitLogin();
			return true;
		}
		return flag;
	}
}
