/*
 * Forwards clicks to ResultView's Listener with the last Bundle given to setResult, if a Listener
 * is set.
 */
package com.velretia.sdk.login.view;

import android.view.View;

class ResultClickListener implements View.OnClickListener {
	final ResultView owner;

	ResultClickListener(ResultView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		if (owner.listener != null)
			owner.listener.onResult(owner, owner.data);
	}
}
