/*
 * Builds one horizontal input row and keeps the state of its get-code button. The constructor lays
 * out the icon, the EditText, the error mark, the arrow and the code button, with the last three
 * hidden until a screen turns them on, and attaches an InputTextWatcher. state, verifyEnabled and
 * seconds are shared with CountdownRunnable. setState and setVerifyEnabled only store values, so
 * refresh must run afterwards to show them, which startWait does in that order.
 */
package com.velretia.sdk.login2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretia.sdk.ui.UiStarter;

/**
 * 一行输入：图标、输入框、错误提示、下拉箭头和获取验证码按钮。
 * 验证码按钮：STATE_EMPTY 未发送，STATE_NORMAL 已发送，STATE_ERROR 出错（显示错误提示）；
 * 不可用时按钮倒数 WAIT_SECONDS 秒，结束后恢复可用并回到 STATE_EMPTY。
 */
public class InputField implements LoginStyles {
	public static int STATE_NORMAL = 0;
	public static int STATE_EMPTY = 1;
	public static int STATE_ERROR = 2;
	public static int WAIT_SECONDS = 60;
	public final LinearLayout container;
	public final ImageView icon;
	public final EditText editText;
	public final TextView errorText;
	public final ImageView arrowButton;
	public final Drawable arrowOpenIcon;
	public final Drawable arrowClosedIcon;
	public final TextView verifyButton;
	/**
	 * 用户是否改动过
	 */
	public boolean edited;
	/**
	 * Optional hook that InputTextWatcher consults before hiding the error mark; null means there
	 * is no hook.
	 */
	LoginStyles.InputChangeGuard changeGuard;
	/**
	 * One of STATE_NORMAL, STATE_EMPTY or STATE_ERROR; in refresh only STATE_ERROR changes the
	 * display, by showing errorText.
	 */
	int state;
	boolean verifyEnabled;
	/**
	 * Seconds left in the countdown: set to WAIT_SECONDS when the button is disabled, then lowered
	 * by CountdownRunnable.
	 */
	int seconds;
	/**
	 * Bound to the main looper, so the countdown ticks run on the thread that owns the views.
	 */
	final Handler handler;
	final Runnable countdown;

	public InputField(Context context) {
		UiStarter.init(context);
		state = STATE_EMPTY;
		verifyEnabled = true;
		handler = new Handler(Looper.getMainLooper());
		countdown = new CountdownRunnable(this);
		container = new LinearLayout(context);
		container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiStarter.scale(ITEM_HEIGHT)));
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);

		icon = new ImageView(context);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(UiStarter.scale(20F), UiStarter.scale(20F));
		iconParams.leftMargin = UiStarter.scale(10F);
		container.addView(icon, iconParams);

		editText = new EditText(context);
		// The background is removed so that the border addInput draws on the container is the only
		// frame.
		editText.setBackgroundDrawable(null);
		editText.setSingleLine(true);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter.scale(16F));
		editText.setPadding(UiStarter.scale(8F), 0, UiStarter.scale(8F), 0);
		editText.addTextChangedListener(new InputTextWatcher(this));
		// Width 0 with weight 1 lets the EditText take whatever width the other children leave.
		container.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F));

		errorText = new TextView(context);
		errorText.setText("!");
		errorText.setTextColor(0xffe53935);
		errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter.scale(18F));
		errorText.setPadding(UiStarter.scale(5F), 0, UiStarter.scale(5F), 0);
		errorText.setVisibility(View.GONE);
		container.addView(errorText);

		// Both arrow icons are loaded up front; the row starts with the closed one.
		arrowOpenIcon = context.getResources().getDrawable(android.R.drawable.arrow_up_float);
		arrowClosedIcon = context.getResources().getDrawable(android.R.drawable.arrow_down_float);
		arrowButton = new ImageView(context);
		arrowButton.setImageDrawable(arrowClosedIcon);
		arrowButton.setScaleType(ImageView.ScaleType.CENTER);
		arrowButton.setVisibility(View.GONE);
		container.addView(arrowButton, new LinearLayout.LayoutParams(UiStarter.scale(40F), ViewGroup.LayoutParams.MATCH_PARENT));

		verifyButton = new TextView(context);
		verifyButton.setGravity(Gravity.CENTER);
		verifyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter.scale(14F));
		verifyButton.setTextColor(UiStarter.selectColor(-34816, -1282304));
		verifyButton.setPadding(UiStarter.scale(10F), 0, UiStarter.scale(10F), 0);
		verifyButton.setVisibility(View.GONE);
		container.addView(verifyButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Applies the starting state, STATE_EMPTY and enabled, so the button begins with its
		// get-code text.
		refresh();
	}

	public void setChangeGuard(LoginStyles.InputChangeGuard guard) {
		changeGuard = guard;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * false：按钮不可点，开始倒数（refresh后显示）
	 */
	public void setVerifyEnabled(boolean enabled) {
		verifyEnabled = enabled;
		// Passing true leaves seconds alone; the count is reset only when the button is disabled.
		if (!enabled)
			seconds = WAIT_SECONDS;
	}

	/**
	 * 按当前状态显示错误提示和验证码按钮，倒数中时每秒刷新一次
	 */
	public void refresh() {
		errorText.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
		verifyButton.setEnabled(verifyEnabled);
		// Any pending tick is removed first, so at most one countdown is queued. Calling refresh
		// or startWait again during a countdown therefore does not make it tick twice per second.
		handler.removeCallbacks(countdown);
		if (verifyEnabled) {
			verifyButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
		} else {
			verifyButton.setText(seconds + "\u79d2\u540e\u91cd\u53d1");
			// Example: after startWait, seconds is 60 and the button shows 60. Each tick a second
			// later lowers the count and calls refresh again. The tick that reaches 0 enables the
			// button and sets STATE_EMPTY, and no further tick is posted.
			handler.postDelayed(countdown, 1000L);
		}
	}

	/**
	 * 验证码已发送：按钮开始倒数
	 */
	public void startWait() {
		setVerifyEnabled(false);
		setState(STATE_NORMAL);
		refresh();
	}
}
