/*
 * Routes clicks on the chooser's three entries to the matching LoginChooserListener callback, and
 * does nothing while no listener is set.
 */
package com.velretia.sdk.login2;

import android.view.View;

class LoginChooserClickListener implements View.OnClickListener {
	final LoginChooserView owner;

	LoginChooserClickListener(LoginChooserView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		if (owner.listener == null)
			return;
		// Views other than the three entries are ignored.
		if (view == owner.fastRegisterButton)
			owner.listener.onFastRegisterClick(owner);
		else if (view == owner.phoneLoginButton)
			owner.listener.onPhoneLoginClick(owner);
		else if (view == owner.accountLoginButton)
			owner.listener.onAccountLoginClick(owner);
	}
}
