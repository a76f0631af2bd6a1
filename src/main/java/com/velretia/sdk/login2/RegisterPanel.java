/*
 * Shows the number the code was sent to, a code input with its own get-code button, a password
 * input and a submit button. The host calls setPhone once a code is sent. That stores the number
 * passed back with every callback and starts the WAIT_SECONDS wait on the code button. Clicks go
 * through RegisterPanelClickListener to the RegisterPanelListener.
 */
package com.velretia.sdk.login2;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretia.sdk.ui.UiStarter;

/**
 * 手机号注册第二步：填短信验证码和密码；验证码可重新获取
 */
public class RegisterPanel extends BaseLoginView {
	public final InputField smsCodeItem;
	public final InputField passwordItem;
	final TextView phoneText;
	final Button submitButton;
	final View.OnClickListener clickListener;
	RegisterPanelListener listener;
	/**
	 * Set by setPhone; null before the first call, and passed on unchanged to both callbacks.
	 */
	String phone;

	public RegisterPanel(Context context) {
		super(context);
		clickListener = new RegisterPanelClickListener(this);
		setTitle("\u624b\u673a\u53f7\u6ce8\u518c");
		phoneText = new TextView(context);
		phoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter.scale(15F));
		phoneText.setTextColor(-9474193);
		// Added before the inputs, so the number line sits at the top of the content area.
		contentLayout.addView(phoneText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		smsCodeItem = addInput("\u77ed\u4fe1\u9a8c\u8bc1\u7801");
		smsCodeItem.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		smsCodeItem.icon.setImageDrawable(UiStarter.loadDrawable("base_login_icon_code.png"));
		// Only this screen turns the code button on; clicking it asks the listener for a new code.
		smsCodeItem.verifyButton.setVisibility(View.VISIBLE);
		smsCodeItem.verifyButton.setOnClickListener(clickListener);
		passwordItem = addInput("\u5bc6\u7801\uff086-20\u4f4d\u5b57\u6bcd\u6216\u6570\u5b57\uff09");
		passwordItem.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		submitButton = addButton("\u6ce8\u518c", clickListener);
	}

	/**
	 * 验证码刚发到这个手机号：显示号码，重新获取按钮开始倒数
	 */
	public void setPhone(String phone) {
		this.phone = phone;
		phoneText.setText("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\u81f3 " + phone);
		// Every call to setPhone therefore restarts the countdown from WAIT_SECONDS.
		onCodeSent();
	}

	@Override
	public void onCodeSent() {
		smsCodeItem.startWait();
	}

	public void setListener(RegisterPanelListener listener) {
		this.listener = listener;
	}

	public interface RegisterPanelListener {

		void onRegisterSubmit(RegisterPanel registerPanel, String phone, String password, String smsCode);

		/**
		 * @param smsNumber 短信的目标号码
		 * @param smsBody   短信内容
		 * @param sendByUser true：由用户用系统短信发送；false：请求服务器发送验证码
		 */
		void onSmsSendResult(RegisterPanel registerPanel, String phone, String smsNumber, String smsBody, boolean sendByUser);
	}
}
