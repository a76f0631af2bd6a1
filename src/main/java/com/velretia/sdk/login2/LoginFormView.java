/*
 * Builds a phone-and-code login form on top of BaseLoginView: two InputField rows in a bordered
 * box, a submit button, a row of text links and a saved-account list laid over the root layout.
 * Helper listener classes read this view's package-private fields and call back into submitLogin
 * or the LoginFormListener in listener, which supplies saved accounts and receives submit,
 * code-request and navigation events. loadAccounts fills the list with accounts whose username is
 * an 11-digit number starting with 1, and showAccountList and hideAccountList toggle the panel.
 * The edited flags that InputChangeListener sets on the first edit decide whether submitLogin
 * sends the form's mode or MODE_PHONE_LOGIN.
 */
package com.velretia.sdk.login2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretia.sdk.login.model.Account;
import com.velretia.sdk.ui.UiStarter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public final class LoginFormView extends BaseLoginView {
	/**
	 * Static, so shared by every form; the first constructor that finds deleteIcon null loads
	 * both, and each row's delete button uses them.
	 */
	private static Drawable deleteIcon = null;
	private static Drawable deletePressedIcon = null;
	/**
	 * 默认模式
	 */
	public static int DEFAULT_MODE = 1;
	public static int MODE_REGISTER = 4;
	/**
	 * MODE_PHONE_LOGIN is the mode submitLogin sends when neither input has been edited.
	 */
	public static int MODE_PHONE_LOGIN = 3;
	public static int MAX_VISIBLE_ACCOUNTS = 10;
	private boolean active;
	/**
	 * Starts at DEFAULT_MODE but the constructor ends by setting LoginMode.ACCOUNT_LOGIN; it is
	 * passed to onPhoneLoginClick and, once an input is edited, to onLoginSubmit.
	 */
	int mode;
	private View.OnClickListener userClickListener;
	private View.OnClickListener actionClickListener;
	private LoginStyles.InputChangeGuard inputChangeListener;
	private android.widget.TextView.OnEditorActionListener editorActionListener;
	/**
	 * The first row takes the phone number; its arrow button's clicks go to UserClickListener and
	 * its verify button is hidden.
	 */
	public final InputField userInput;
	/**
	 * The second row takes the code; its verify button asks the listener for a code for the
	 * trimmed text of userInput.
	 */
	public final InputField codeInput;
	final Button loginButton;
	final TextView phoneTab;
	final TextView accountTab;
	final TextView forgotPasswordText;
	final TextView registerHintText;
	/**
	 * Added at the right of the link row, then hidden by the constructor's account-login setup.
	 */
	public final AccountDropdown accountDropdown;
	/**
	 * Overlay on the root layout whose visibility alone decides whether showAccountList and
	 * hideAccountList act.
	 */
	final RelativeLayout accountListPanel;
	/**
	 * Null until setListener; submitLogin, loadAccounts and LoginFormClickListener return early
	 * while it is null.
	 */
	LoginFormListener listener;
	final AccountListAdapter accountAdapter;
	final ListView accountList;
	/**
	 * 账号列表
	 */
	private ArrayList accounts;
	/**
	 * InputChangeListener compares code-field text with this value; equal text is not treated as
	 * an edit.
	 */
	protected String passwordMask;
	private View.OnClickListener accountItemClickListener;
	/**
	 * 选中的用户
	 */
	private Account selectedAccount;
	/**
	 * 删除用户点击事件处理器
	 */
	private View.OnClickListener accountDeleteClickListener;

	/**
	 * Creates every helper listener before building widgets, since the steps below attach them as
	 * each widget is made.
	 */
	public LoginFormView(final Context context) {
		super(context);
		active = true;
		mode = DEFAULT_MODE;
		userClickListener = new UserClickListener(this);
		actionClickListener = new LoginFormClickListener(this);
		inputChangeListener = new InputChangeListener(this);
		editorActionListener = new SubmitOnEditorActionListener(this);
		listener = null;
		accounts = null;
		passwordMask = "*****************";
		accountItemClickListener = new AccountItemClickListener(this);
		selectedAccount = null;
		accountDeleteClickListener = new AccountDeleteClickListener(this);
		// Runs before all the UiStarter scale, colour and drawable calls that follow.
		UiStarter.init(context);

		{
			titleBar.setVisibility(View.GONE);
			setTitle("\u624b\u673a\u53f7\u767b\u5f55");
		}

		final LinearLayout inputBox = new LinearLayout(context);
		{
			final LinearLayout.LayoutParams inputBoxParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			inputBoxParams.topMargin = UiStarter.scale(5F);
			inputBox.setLayoutParams(inputBoxParams);
			inputBox.setOrientation(LinearLayout.VERTICAL);
			inputBox.setGravity(Gravity.CENTER);
			// Transparent fill with a scaled border and rounded corners frames both input rows as
			// one box, split by the divider added below.
			final GradientDrawable inputBoxBorder = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							Color.TRANSPARENT,
							Color.TRANSPARENT });
			inputBoxBorder.setCornerRadius(UiStarter.scale(3F));
			inputBoxBorder.setStroke(UiStarter.scale(1F), LoginStyles.BORDER_COLOR);
			inputBox.setBackgroundDrawable(inputBoxBorder);
		}
		contentLayout.addView(inputBox);
		userInput = new InputField(context);
		userInput.editText.setHint("\u7528\u6237\u540d");
		userInput.arrowButton.setOnClickListener(userClickListener);
		// Both rows share one InputChangeListener, so the first edit in either marks both as
		// edited and clears the code field.
		userInput.setChangeGuard(inputChangeListener);
		userInput.verifyButton.setVisibility(View.GONE);
		userInput.arrowButton.setVisibility(View.VISIBLE);
		inputBox.addView(userInput.container);

		final View divider = new View(context);
		{
			divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiStarter
					.scale(1F)));
			divider.setBackgroundColor(LoginStyles.BORDER_COLOR);
		}
		inputBox.addView(divider);
		codeInput = new InputField(context);
		codeInput.editText.setHint("\u9a8c\u8bc1\u7801");
		codeInput.icon.setImageDrawable(UiStarter
				.loadDrawable("base_login_icon_code.png"));
		// The keyboard's Done action in the code field submits through
		// SubmitOnEditorActionListener.
		codeInput.editText.setOnEditorActionListener(this.editorActionListener);
		codeInput.setChangeGuard(this.inputChangeListener);
		codeInput.verifyButton.setVisibility(View.VISIBLE);
		codeInput.verifyButton.setOnClickListener(this.actionClickListener);
		inputBox.addView(codeInput.container);
		final LinearLayout buttonRow = new LinearLayout(context);
		{
			final LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, UiStarter.scale(45F));
			buttonRowParams.topMargin = UiStarter.scale(20F);
			buttonRow.setLayoutParams(buttonRowParams);
			buttonRow.setOrientation(LinearLayout.HORIZONTAL);
			buttonRow.setGravity(Gravity.CENTER);
			buttonRow.setPadding(0, 0, 0, 0);
		}
		contentLayout.addView(buttonRow);

		final Button registerButton = new Button(context);
		{
			final LinearLayout.LayoutParams registerButtonParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, UiStarter.scale(45F));
			registerButtonParams.weight = 1F;
			registerButtonParams.rightMargin = UiStarter.scale(13F);
			registerButton.setLayoutParams(registerButtonParams);
			registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter.scale(20F));
			registerButton.setTextColor(-5658199);
			registerButton.setText("\u5e10\u53f7\u6ce8\u518c");
			registerButton.setPadding(0, 0, 0, 0);
			final GradientDrawable registerButtonNormal = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							Color.WHITE,
							Color.WHITE });
			final GradientDrawable registerButtonPressed = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							-1514268,
							-1514268 });
			registerButtonNormal.setStroke(UiStarter.scale(1F), LoginStyles.BORDER_COLOR);
			registerButtonNormal.setCornerRadius(UiStarter.scale(3F));
			registerButtonPressed.setCornerRadius(UiStarter.scale(3F));
			registerButton.setBackgroundDrawable(UiStarter.stateDrawable(
					registerButtonNormal, registerButtonPressed));
			registerButton.setVisibility(View.GONE);
		}
		final Button submitButton = new Button(context);
		{
			final LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, UiStarter.scale(45F));
			submitButtonParams.weight = 1F;
			submitButton.setLayoutParams(submitButtonParams);
			submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter.scale(20F));
			submitButton.setTextColor(Color.WHITE);
			submitButton.setText("\u7acb\u5373\u767b\u5f55");
			submitButton.setPadding(0, 0, 0, 0);
			final GradientDrawable submitButtonNormal = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							-34816,
							-34816 });
			final GradientDrawable submitButtonPressed = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							-1282304,
							-1282304 });
			submitButtonNormal.setCornerRadius(UiStarter.scale(3F));
			submitButtonPressed.setCornerRadius(UiStarter.scale(3F));
			submitButton.setBackgroundDrawable(UiStarter.stateDrawable(
					submitButtonNormal, submitButtonPressed));
		}
		// LoginFormClickListener compares clicks against loginButton to call submitLogin.
		loginButton = submitButton;
		loginButton.setOnClickListener(this.actionClickListener);
		buttonRow.addView(loginButton);
		final RelativeLayout linkRow = new RelativeLayout(context);
		{
			linkRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		contentLayout.addView(linkRow);

		final TextView phoneTabText = new TextView(context);
		{
			final RelativeLayout.LayoutParams phoneTabParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The phone tab is pinned left, the account tab right and the password link centred;
			// each side tab pads only toward the centre, widening its touch area inward.
			phoneTabParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			phoneTabText.setLayoutParams(phoneTabParams);
			phoneTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter
					.scale(18F));
			phoneTabText.setTextColor(UiStarter.selectColor(
					-13978123, -16743746));
			phoneTabText.setText("\u624b\u673a\u53f7\u767b\u5f55");
			phoneTabText.setPadding(0, UiStarter.scale(15F),
					UiStarter.scale(15F), UiStarter.scale(15F));
		}
		phoneTab = phoneTabText;
		phoneTab.setOnClickListener(this.actionClickListener);
		linkRow.addView(phoneTabText);

		final TextView accountTabText = new TextView(context);
		{
			final RelativeLayout.LayoutParams accountTabParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			accountTabParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			accountTabText.setLayoutParams(accountTabParams);
			accountTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter
					.scale(18F));
			accountTabText.setTextColor(UiStarter.selectColor(
					-13978123, -16743746));
			accountTabText.setText("\u5e10\u53f7\u6ce8\u518c");
			accountTabText.setPadding(UiStarter.scale(15F),
					UiStarter.scale(15F), 0, UiStarter.scale(15F));
		}
		accountTab = accountTabText;
		accountTab.setOnClickListener(this.actionClickListener);
		linkRow.addView(accountTabText);

		final TextView forgotPasswordLink = new TextView(context);
		{
			final RelativeLayout.LayoutParams forgotPasswordParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			forgotPasswordParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			forgotPasswordLink.setLayoutParams(forgotPasswordParams);
			forgotPasswordLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter
					.scale(18F));
			forgotPasswordLink.setTextColor(UiStarter.selectColor(
					-13978123, -16743746));
			forgotPasswordLink.setText("\u627e\u56de\u5bc6\u7801");
			forgotPasswordLink.setPadding(0, UiStarter.scale(15F), 0,
					UiStarter.scale(15F));
		}
		forgotPasswordText = forgotPasswordLink;
		forgotPasswordText.setOnClickListener(this.actionClickListener);
		linkRow.addView(forgotPasswordLink);

		final TextView registerHint = new TextView(context);
		{
			final RelativeLayout.LayoutParams registerHintParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			registerHintParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			registerHint.setLayoutParams(registerHintParams);
			registerHint.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					UiStarter.scale(15F));
			registerHint.setTextColor(UiStarter.selectColor(
					-13978123, -16743746));
			SpannableString registerHintSpan = new SpannableString(
					"\u8bf7\u4f7f\u7528 \u624b\u673a\u53f7\u6ce8\u518c");
			// The span runs from index 0 up to but not including 3, colouring the first three
			// characters with BORDER_COLOR while the rest keeps the text colour.
			registerHintSpan.setSpan(new ForegroundColorSpan(LoginStyles.BORDER_COLOR), 0, 3,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			registerHint.setText(registerHintSpan);
			registerHint.setPadding(0, UiStarter.scale(15F),
					UiStarter.scale(0F), UiStarter.scale(15F));
		}
		registerHintText = registerHint;
		registerHintText.setOnClickListener(this.actionClickListener);
		// The hint starts hidden; when shown it shares the left slot with the phone tab.
		registerHintText.setVisibility(View.GONE);
		linkRow.addView(registerHint);
		accountDropdown = new AccountDropdown(context);
		final RelativeLayout.LayoutParams dropdownParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The dropdown takes the right slot, the same as the account tab, with scaled 15 margins
		// above and below.
		dropdownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dropdownParams.setMargins(0, UiStarter.scale(15F), 0,
				UiStarter.scale(15F));
		linkRow.addView(accountDropdown.getView(), dropdownParams);
		final RelativeLayout accountListOverlay = new RelativeLayout(context);
		{
			final RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			accountListOverlay.setLayoutParams(overlayParams);
			accountListOverlay.setOnClickListener(new AccountListOverlayClickListener(this));
		}
		final RelativeLayout accountListBox = new RelativeLayout(context);
		{
			final RelativeLayout.LayoutParams accountListBoxParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			final int itemHeight = UiStarter.scale(LoginStyles.ITEM_HEIGHT);
			// The box starts one scaled item height below the content layout's top margin; the
			// cast requires the content layout to already carry RelativeLayout.LayoutParams, else
			// it throws ClassCastException.
			accountListBoxParams
					.topMargin = ((RelativeLayout.LayoutParams) contentLayout
							.getLayoutParams()).topMargin + itemHeight;
			// Height and inner padding use dp rather than UiStarter.scale, unlike the other sizes
			// here.
			accountListBoxParams.height = dp(138F);
			accountListBoxParams.leftMargin = UiStarter.scale(this.sideMarginLeft);
			accountListBoxParams.rightMargin = UiStarter.scale(this.sideMarginRight);
			accountListBox.setLayoutParams(accountListBoxParams);
			final GradientDrawable accountListBorder = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							Color.WHITE,
							Color.WHITE });
			accountListBorder.setStroke(UiStarter.scale(1F), LoginStyles.BORDER_COLOR);
			accountListBox.setBackgroundDrawable(accountListBorder);
			int padding = dp(1F);
			accountListBox.setPadding(padding, padding, padding, padding);
		}
		accountListOverlay.addView(accountListBox);
		accountListPanel = accountListOverlay;
		// The panel goes into rootLayout, not contentLayout, and starts hidden until
		// showAccountList.
		rootLayout.addView(accountListPanel);
		accountListPanel.setVisibility(View.GONE);

		// Only deleteIcon is checked because both drawables are always loaded together in this
		// block.
		if (deleteIcon == null) {
			deleteIcon = UiStarter
					.loadDrawable("base_login_btn_del.png");
			deletePressedIcon = UiStarter
					.loadDrawable("base_login_btn_del_pressed.png");
		}
		final ListView accountListView = new ListView(context);
		{
			accountListView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			accountAdapter = new AccountListAdapter();
			accountListView.setAdapter(accountAdapter);
			// Rows are separated by a one-unit scaled divider; footer dividers are turned off.
			accountListView.setDivider(new ColorDrawable(0xffdadada));
			accountListView.setDividerHeight(UiStarter.scale(1F));
			accountListView.setCacheColorHint(Color.TRANSPARENT);
			accountListView.setFadingEdgeLength(0);
			accountListView.setScrollingCacheEnabled(false);
			accountListView.setFooterDividersEnabled(false);
		}
		accountListBox.addView(accountListView);
		accountList = accountListView;
		mode = LoginMode.ACCOUNT_LOGIN;
		if (mode == LoginMode.ACCOUNT_LOGIN) {
			// In account-login mode the tabs, password link and dropdown are hidden, the arrow is
			// shown and the user hint is replaced.
			phoneTab.setText("\u8d26\u53f7\u767b\u5f55");
			phoneTab.setVisibility(View.GONE);
			accountTab.setVisibility(View.GONE);
			forgotPasswordText.setVisibility(View.GONE);
			accountDropdown.setVisible(View.GONE);
			userInput.arrowButton.setVisibility(View.VISIBLE);
			userInput.editText.setHint("\u624b\u673a\u53f7");
			codeInput.editText.setHint("\u9a8c\u8bc1\u7801");
		}
	}
	/**
	 * A null account clears only the code field; any other account writes its username into the
	 * user field and leaves the code field as is.
	 */
	private void setSelectedAccount(Account account){
		selectedAccount = account;
		if (selectedAccount == null) {
			codeInput.editText.setText("");
			return;
		} else {
			userInput.editText.setText(account.username);
			return;
		}
	}
	/**
	 * Accepts exactly 11 digits starting with 1: 13800000000 passes, while 1380000000 (ten digits)
	 * and 23800000000 fail; null or empty fails before the regex runs.
	 */
	private boolean isValidPhone(String phone){
		return !TextUtils.isEmpty(phone) && Pattern.compile("^1\\d{10}$").matcher(phone).matches();
	}

	/**
	 * Acts only when the panel is hidden: reloads accounts so the list is current, then shows it,
	 * swaps the arrow to its open icon and hides the keyboard from the user field.
	 */
	final void showAccountList() {
		if (accountListPanel.getVisibility() == View.GONE) {
			loadAccounts();
			accountListPanel.setVisibility(View.VISIBLE);
			userInput.arrowButton.setImageDrawable(userInput.arrowOpenIcon);
			hideKeyboard(userInput.editText);
		}
	}

	/**
	 * Passes both trimmed texts to onLoginSubmit without checking them here.
	 */
	final void submitLogin() {
		if (listener == null)
			return;
		int loginMode = mode;
		// Example: with mode ACCOUNT_LOGIN and neither input edited, onLoginSubmit receives
		// MODE_PHONE_LOGIN (3); after the first edit it receives ACCOUNT_LOGIN.
		if (!userInput.edited && !codeInput.edited)
			loginMode = MODE_PHONE_LOGIN;
		String phone = userInput.editText.getText().toString().trim();
		String code = codeInput.editText.getText().toString().trim();
		listener.onLoginSubmit(this, loginMode, phone, code);
	}

	/**
	 * 只保留合法手机号码的账号
	 */
	final void loadAccounts() {
		// Without a listener the previous list, possibly null, stays in place and the adapter is
		// not notified.
		if (listener == null)
			return;
		ArrayList savedAccounts = listener.loadAccountList(this);
		// A null or empty result becomes an empty, non-null list, so getCount and refreshAccounts
		// see size zero.
		if (savedAccounts == null || savedAccounts.isEmpty()) {
			accounts = new ArrayList();
			accountAdapter.notifyDataSetChanged();
			return;
		}
		ArrayList phoneAccounts = new ArrayList();
		Iterator iterator = savedAccounts.iterator();
		// Keeps only accounts whose username passes isValidPhone, in the saved order; for example
		// usernames 13800000000 and guest1 leave just the first.
		do {
			if (!iterator.hasNext())
				break;
			Account account = (Account) iterator.next();
			if (isValidPhone(account.username))
				phoneAccounts.add(account);
		} while (true);
		accounts = phoneAccounts;
		// The adapter reads accounts directly, so it is notified after each replacement to redraw
		// the rows.
		accountAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the user row's arrow only when at least one phone account remains and closes an open
	 * list when none do; with no listener the old list decides.
	 */
	public void refreshAccounts() {
		loadAccounts();
		if (accounts == null || accounts.size() == 0) {
			userInput.arrowButton.setVisibility(View.GONE);
			if (isAccountListShown())
				hideAccountList();
		} else {
			userInput.arrowButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replaces any earlier listener; null turns off submitting, account loading and all click
	 * callbacks from LoginFormClickListener.
	 */
	public void setListener(LoginFormListener loginFormListener) {
		listener = loginFormListener;
	}

	/**
	 * loadAccountList must return Account elements, since loadAccounts casts each one; any other
	 * element type throws ClassCastException.
	 */
	public interface LoginFormListener {

		public abstract void onAccountDeleted(
				LoginFormView loginFormView,
				Account account);

		public abstract ArrayList loadAccountList(LoginFormView loginFormView);

		public abstract void onPhoneLoginClick(LoginFormView loginFormView, int mode);

		public abstract void onLoginSubmit(LoginFormView loginFormView, int mode,
				String phone, String code);

		public abstract void onVerifyCodeRequest(LoginFormView loginFormView,
				String phone);

		public abstract void onRegisterHintClick(LoginFormView loginFormView);

		public abstract void onAccountRegisterClick(LoginFormView loginFormView);
	}

	/**
	 * On gaining focus, reloads accounts and puts the first phone account's username in the user
	 * field; losing focus does nothing.
	 */
	public void onFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			loadAccounts();
			if (accounts != null && accounts.size() > 0)
				setSelectedAccount((Account) accounts.get(0));
		}
	}

	/**
	 * Null or empty names are ignored; otherwise the code field is emptied before the name is
	 * written into the user field.
	 */
	public void setUsername(String username) {
		if (!TextUtils.isEmpty(username)) {
			codeInput.editText.setText("");
			userInput.editText.setText(username);
		}
	}

	/**
	 * Mirror of showAccountList: acts only on a visible panel, restores the closed arrow icon and
	 * does not reload accounts.
	 */
	public void hideAccountList() {
		if (accountListPanel.getVisibility() == View.VISIBLE) {
			accountListPanel.setVisibility(View.GONE);
			userInput.arrowButton.setImageDrawable(userInput.arrowClosedIcon);
		}
	}

	protected boolean isAccountListShown() {
		return accountListPanel.getVisibility() == View.VISIBLE;
	}

	/**
	 * Error or empty code states go back to normal after setVerifyEnabled(false); refresh then
	 * runs whatever the state was.
	 */
	public void resetVerification() {
		if (codeInput.getState() == InputField.STATE_ERROR
				|| codeInput.getState() == InputField.STATE_EMPTY) {
			codeInput.setVerifyEnabled(false);
			codeInput.setState(InputField.STATE_NORMAL);
		}
		codeInput.refresh();
	}

	/**
	 * Sending a code runs the same reset as resetVerification.
	 */
	@Override
	public void onCodeSent() {
		resetVerification();
	}

	/**
	 * Runs only refresh, skipping the state reset that resetVerification does first.
	 */
	public void clearCodeInput() {
		codeInput.refresh();
	}

	/**
	 * 账号列表适配器
	 */
	private class AccountListAdapter extends BaseAdapter {
		/**
		 * A null list counts as empty, so the ListView can draw before the first loadAccounts.
		 */
		public int getCount() {
			return accounts == null ? 0 : accounts.size();
		}

		/**
		 * Returns the boxed position, not the Account; each row's account lives in its
		 * AccountItemHolder instead.
		 */
		public Object getItem(int position) {
			return Integer.valueOf(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows carry their holder as the tag; account is cleared before rebinding so a
		 * position past the list's end leaves no stale account on the row.
		 */
		public View getView(int position, View view, ViewGroup parent) {
			AccountItemHolder holder;
			if (view == null) {
				holder = new AccountItemHolder(accountList.getContext());
				view = holder.container;
				view.setTag(holder);
			} else {
				holder = (AccountItemHolder) view.getTag();
			}
			holder.account = null;
			if (accounts != null && position < accounts.size()) {
				Account account = (Account) accounts.get(position);
				holder.nameText.setText(account.username);
				holder.account = account;
			}
			return view;
		}

	}

	/**
	 * One list row: a frame ITEM_HEIGHT tall with the username at left and a delete button at
	 * right, both tagged with this holder.
	 */
	class AccountItemHolder {
		final FrameLayout container;
		final TextView nameText;
		final ImageButton deleteButton;
		Account account;

		AccountItemHolder(Context context) {
			account = null;
			container = new FrameLayout(context);
			container
					.setLayoutParams(new android.widget.AbsListView.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, UiStarter.scale(LoginStyles.ITEM_HEIGHT)));
			Drawable background = UiStarter.stateDrawable(
					new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(0xffeeeeee));
			container.setBackgroundDrawable(background);
			TextView nameText = new TextView(context);
			{
				FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				nameParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
				nameParams.leftMargin = UiStarter.scale(15F);
				nameText.setLayoutParams(nameParams);
				nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter
						.scale(16F));
				nameText.setTextColor(-14737633);
				nameText.setText("UserName");
			}
			this.nameText = nameText;
			container.addView(nameText);
			container.setOnClickListener(accountItemClickListener);
			// This tag is the holder getView reads back when it recycles the row.
			container.setTag(this);
			int padding = UiStarter.scale(15F);
			ImageButton deleteButton = new ImageButton(context);
			{
				// Side is the 10-unit icon plus 15 padding each way; if scale returned its input
				// that is 10 + 2*15 = 40, and the right margin 23 - 15 = 8 keeps the icon 23 from
				// the edge.
				FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(
						UiStarter.scale(10F) + padding * 2, UiStarter
								.scale(10F) + padding * 2);
				deleteParams.rightMargin = UiStarter.scale(23F)
						- padding;
				deleteParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
				deleteButton.setLayoutParams(deleteParams);
				// With the background removed only the state image shows, stretched by FIT_XY
				// inside the padding.
				deleteButton.setBackgroundDrawable(null);
				deleteButton.setScaleType(ImageView.ScaleType.FIT_XY);
				deleteButton.setImageDrawable(UiStarter.stateDrawable(
						deleteIcon, deletePressedIcon));
				deleteButton.setPadding(padding, padding, padding, padding);
			}
			this.deleteButton = deleteButton;
			// Tagging the delete button with the holder lets its click listener reach the row's
			// account.
			this.deleteButton.setTag(this);
			container.addView(deleteButton);
			this.deleteButton.setOnClickListener(accountDeleteClickListener);

		}
	}
}
