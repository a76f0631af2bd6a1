/*
 * Builds the frame shared by every login screen in the constructor: a white rounded panel centred
 * in this FrameLayout, a title bar with a back button and a centred title, and a vertical content
 * area below the bar. Subclasses call super first and then fill the content area with addInput,
 * addRow, addLink, addCheck and addButton. Each of those helpers appends to the end of
 * contentLayout, so the order of the calls is the top-to-bottom order on screen.
 */
package com.velretia.sdk.login2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretia.sdk.ui.UiStarter;

/**
 * 登录对话框各屏的框架：圆角底板、标题栏（返回按钮与标题）和内容区
 */
public class BaseLoginView extends LoginView {
	/**
	 * Spacings in unscaled units, passed through UiStarter.scale when used. Field initializers run
	 * after super(context) and before the constructor body, so these values are set when the
	 * constructor reads them. topInset, bottomInset and the side margins are read only once there;
	 * middleInset is read again by every addInput and addRow call.
	 */
	float topInset = 20F;
	float middleInset = 10F;
	float bottomInset = 20F;
	float sideMarginLeft = 30F;
	float sideMarginRight = 30F;
	/**
	 * Rounded white panel that holds the title bar and the content area; its width is fixed in the
	 * constructor.
	 */
	protected final RelativeLayout rootLayout;
	protected final RelativeLayout titleBar;
	final TextView titleText;
	/**
	 * 标题栏左侧的返回按钮
	 */
	public final TextView backButton;
	protected final LinearLayout contentLayout;

	public BaseLoginView(Context context) {
		super(context);
		UiStarter.init(context);
		rootLayout = new RelativeLayout(context);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(UiStarter.scale(6F));
		rootLayout.setBackgroundDrawable(background);
		// 对话框宽度：360dp，屏幕较窄时取屏宽的九成
		int width = Math.min(UiStarter.scale(360F), getResources().getDisplayMetrics().widthPixels * 9 / 10);
		// Gravity.CENTER centres the panel inside this FrameLayout, and its height follows its
		// content.
		addView(rootLayout, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		titleBar = new RelativeLayout(context);
		// A generated id is needed so that the content area's BELOW rule can refer to the bar.
		titleBar.setId(View.generateViewId());
		// The bar is as tall as one input row, ITEM_HEIGHT scaled.
		rootLayout.addView(titleBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiStarter.scale(LoginStyles.ITEM_HEIGHT)));
		backButton = new TextView(context);
		backButton.setText("\u8fd4\u56de");
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter.scale(16F));
		backButton.setTextColor(UiStarter.selectColor(-13978123, -16743746));
		backButton.setGravity(Gravity.CENTER_VERTICAL);
		backButton.setPadding(UiStarter.scale(15F), 0, UiStarter.scale(15F), 0);
		// The button has no positioning rule, so it sits at the left edge of the bar; subclasses
		// attach its click listener.
		titleBar.addView(backButton, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter.scale(18F));
		titleText.setTextColor(-14737633);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT keeps the title centred in the whole bar, whatever the width of the
		// back button.
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleBar.addView(titleText, titleParams);

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// 标题栏隐藏时内容区紧贴顶部
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.BELOW, titleBar.getId());
		// These margins are read from the inset fields at this point only, so changing the fields
		// later does not move the content area.
		contentParams.topMargin = UiStarter.scale(topInset);
		contentParams.bottomMargin = UiStarter.scale(bottomInset);
		contentParams.leftMargin = UiStarter.scale(sideMarginLeft);
		contentParams.rightMargin = UiStarter.scale(sideMarginRight);
		rootLayout.addView(contentLayout, contentParams);
	}

	/**
	 * Changes only the text; the bar's visibility is left as it is.
	 */
	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * Converts unscaled units for subclasses by the same UiStarter.scale rule used throughout the
	 * layout.
	 */
	public int dp(float value) {
		return UiStarter.scale(value);
	}

	/**
	 * The given view supplies the window token, so the keyboard is hidden for the window that view
	 * is attached to.
	 */
	public void hideKeyboard(View view) {
		InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 在内容区加一个带边框的输入框
	 */
	protected InputField addInput(String hint) {
		InputField field = new InputField(getContext());
		field.editText.setHint(hint);
		// The rounded grey border is put on the field's container rather than its EditText, so the
		// icon, the text and the buttons share one frame.
		GradientDrawable border = new GradientDrawable();
		border.setCornerRadius(UiStarter.scale(3F));
		border.setStroke(UiStarter.scale(1F), LoginStyles.BORDER_COLOR);
		field.container.setBackgroundDrawable(border);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiStarter.scale(LoginStyles.ITEM_HEIGHT));
		// Each input is spaced middleInset below the view added before it.
		params.topMargin = UiStarter.scale(middleInset);
		contentLayout.addView(field.container, params);
		return field;
	}

	/**
	 * 在内容区加一个橙色的提交按钮
	 */
	protected Button addButton(String text, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter.scale(18F));
		button.setTextColor(Color.WHITE);
		button.setPadding(0, 0, 0, 0);
		GradientDrawable normal = new GradientDrawable();
		normal.setColor(-34816);
		normal.setCornerRadius(UiStarter.scale(3F));
		GradientDrawable pressed = new GradientDrawable();
		pressed.setColor(-1282304);
		pressed.setCornerRadius(UiStarter.scale(3F));
		// Both backgrounds share the 3-unit radius and differ only in colour;
		// UiStarter.stateDrawable combines them into the button's background.
		button.setBackgroundDrawable(UiStarter.stateDrawable(normal, pressed));
		button.setOnClickListener(listener);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiStarter.scale(45F));
		// Buttons use a fixed gap of 15 units rather than middleInset, and a fixed height of 45
		// units.
		params.topMargin = UiStarter.scale(15F);
		contentLayout.addView(button, params);
		return button;
	}

	/**
	 * 在内容区加一行，放文字链接和勾选框
	 */
	protected LinearLayout addRow() {
		// Children are laid out left to right and centred vertically; callers fill the row with
		// addLink or addCheck.
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = UiStarter.scale(middleInset);
		contentLayout.addView(row, params);
		return row;
	}

	/**
	 * 文字链接；weight为1时占满剩余宽度，文字按gravity对齐
	 */
	protected TextView addLink(ViewGroup row, String text, int gravity, float weight, View.OnClickListener listener) {
		TextView link = new TextView(getContext());
		link.setText(text);
		link.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter.scale(15F));
		link.setTextColor(UiStarter.selectColor(-13978123, -16743746));
		link.setGravity(gravity);
		link.setPadding(0, UiStarter.scale(5F), 0, UiStarter.scale(5F));
		link.setOnClickListener(listener);
		// Example: LoginMode puts two links of weight 1 in one row. Each gets width 0 plus half of
		// the free space, one aligned left and the other right, so they sit at opposite ends. A
		// weight of 0 gives a wrap-content link that takes no share of the space.
		row.addView(link, new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
		return link;
	}

	/**
	 * Adds a wrap-content checkbox to the given row; callers read its checked state through the
	 * returned box.
	 */
	protected CheckBox addCheck(ViewGroup row, String text) {
		CheckBox check = new CheckBox(getContext());
		check.setText(text);
		check.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter.scale(14F));
		check.setTextColor(-9474193);
		row.addView(check, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return check;
	}
}
