/*
 * Watches an InputField's EditText. Only afterTextChanged acts; the other two callbacks are empty.
 */
package com.velretia.sdk.login2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入变化先交给输入框的InputChangeGuard；未被拦下时隐藏错误提示
 */
class InputTextWatcher implements TextWatcher {
	final InputField owner;

	InputTextWatcher(InputField owner) {
		this.owner = owner;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// If the guard returns true, the error mark is left as it is. With no guard, or a guard
		// returning false, every change hides it, including text set from code.
		if (owner.changeGuard != null && owner.changeGuard.onInputChanged(owner, s))
			return;
		owner.errorText.setVisibility(View.GONE);
	}
}
