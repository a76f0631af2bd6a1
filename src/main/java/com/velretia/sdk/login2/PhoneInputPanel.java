/*
 * Lays out a phone-number input, an agreement checkbox and a submit button on the BaseLoginView
 * frame. The back and submit clicks go through one PhoneInputClickListener to the
 * PhoneInputListener given by setListener. The checkbox state is not passed along; agreementItem
 * is public, so the host can read it.
 */
package com.velretia.sdk.login2;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

/**
 * 手机号注册第一步：填手机号、同意协议后获取验证码
 */
public class PhoneInputPanel extends BaseLoginView {
	public final InputField phoneItem;
	public final CheckBox agreementItem;
	final Button submitButton;
	final View.OnClickListener clickListener;
	PhoneInputListener listener;

	public PhoneInputPanel(Context context) {
		super(context);
		clickListener = new PhoneInputClickListener(this);
		setTitle("\u624b\u673a\u53f7\u6ce8\u518c");
		backButton.setOnClickListener(clickListener);
		phoneItem = addInput("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
		// Sets only the keyboard type; no number format is checked here.
		phoneItem.editText.setInputType(InputType.TYPE_CLASS_PHONE);
		agreementItem = addCheck(addRow(), "\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f\u300a\u7528\u6237\u534f\u8bae\u5b88\u5219\u300b");
		submitButton = addButton("\u83b7\u53d6\u9a8c\u8bc1\u7801", clickListener);
	}

	public void setListener(PhoneInputListener listener) {
		this.listener = listener;
	}

	public interface PhoneInputListener {

		void onPhoneBack(PhoneInputPanel phoneInputPanel);

		/**
		 * The phone is trimmed and may be empty.
		 */
		void onPhoneSubmit(PhoneInputPanel phoneInputPanel, String phone);
	}
}
