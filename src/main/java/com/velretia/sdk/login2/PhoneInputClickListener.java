/*
 * Sends back and submit clicks of a PhoneInputPanel to its listener. With no listener set, or for
 * any other view, a click does nothing.
 */
package com.velretia.sdk.login2;

import android.view.View;

class PhoneInputClickListener implements View.OnClickListener {
	final PhoneInputPanel owner;

	PhoneInputClickListener(PhoneInputPanel owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		if (owner.listener == null)
			return;
		if (view == owner.backButton)
			owner.listener.onPhoneBack(owner);
		else if (view == owner.submitButton)
			owner.listener.onPhoneSubmit(owner, owner.phoneItem.editText.getText().toString().trim());
	}
}
