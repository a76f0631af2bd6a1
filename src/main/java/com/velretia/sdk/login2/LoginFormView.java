package com.velretia.sdk.login2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

/**
 * Verification-code login form with a user field, a code field, a submit button, text links and a
 * drop-down list of saved accounts.
 */
public final class LoginFormView extends BaseLoginView {
	/**
	 * Shared by every instance and loaded once, the first time a view is built.
	 */
	private static Drawable deleteIcon = null;
	private static Drawable deletePressedIcon = null;
	/**
	 * 默认模式
	 */
	public static int DEFAULT_MODE = 1;
	public static int MODE_REGISTER = 4;
	public static int MODE_PHONE_LOGIN = 3;
	public static int MAX_VISIBLE_ACCOUNTS = 10;
	private boolean active;
	int mode;
	private View.OnClickListener userClickListener;
	private View.OnClickListener actionClickListener;
	private LoginStyles.InputChangeGuard inputChangeListener;
	private android.widget.TextView.OnEditorActionListener editorActionListener;
	public final InputField userInput;
	public final InputField codeInput;
	final Button loginButton;
	final TextView phoneTab;
	final TextView accountTab;
	final TextView forgotPasswordText;
	final TextView registerHintText;
	public final AccountDropdown accountDropdown;
	final RelativeLayout accountListPanel;
	LoginFormListener listener;
	final AccountListAdapter accountAdapter;
	final ListView accountList;
	/**
	 * 账号列表
	 */
	private ArrayList accounts;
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

	public LoginFormView(final Context paramContext) {
		super(paramContext);
		active = true;
		mode = DEFAULT_MODE;
		userClickListener = new UserClickListener(this);
		actionClickListener = new LoginFormClickListener(this);
		inputChangeListener = new InputChangeListener(this);
		editorActionListener = new SubmitOnEditorActionListener(this);
		listener = null;
		accounts = null;
		// Placeholder text for the code field. InputChangeListener treats this exact text as not
		// being a user edit.
		passwordMask = "*****************";
		accountItemClickListener = new AccountItemClickListener(this);
		selectedAccount = null;
		accountDeleteClickListener = new AccountDeleteClickListener(this);
		UiStarter.init(paramContext);

		{
			titleBar.setVisibility(View.GONE);
			setTitle("\u624b\u673a\u53f7\u767b\u5f55");
		}

		final LinearLayout linearlayout = new LinearLayout(paramContext);
		{
			final LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					-1, -2);
			layoutparams.topMargin = UiStarter.scale(5F);
			linearlayout.setLayoutParams(layoutparams);
			linearlayout.setOrientation(LinearLayout.VERTICAL);
			linearlayout.setGravity(Gravity.CENTER);
			final GradientDrawable gradientdrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0,
							0 });
			gradientdrawable.setCornerRadius(UiStarter.scale(3F));
			gradientdrawable.setStroke(UiStarter.scale(1F), LoginStyles.BORDER_COLOR);
			linearlayout.setBackgroundDrawable(gradientdrawable);
		}
		contentLayout.addView(linearlayout);
		userInput = new InputField(paramContext);
		userInput.editText.setHint("\u7528\u6237\u540d");
		userInput.arrowButton.setOnClickListener(userClickListener);
		userInput.setChangeGuard(inputChangeListener);
		userInput.verifyButton.setVisibility(View.GONE);
		userInput.arrowButton.setVisibility(View.VISIBLE);
		linearlayout.addView(userInput.container);

		final View view = new View(paramContext);
		{
			view.setLayoutParams(new LinearLayout.LayoutParams(-1, UiStarter
					.scale(1F)));
			view.setBackgroundColor(LoginStyles.BORDER_COLOR);
		}
		linearlayout.addView(view);
		codeInput = new InputField(paramContext);
		codeInput.editText.setHint("\u9a8c\u8bc1\u7801");
		codeInput.icon.setImageDrawable(UiStarter
				.loadDrawable("base_login_icon_code.png"));
		// Pressing Done on the keyboard in the code field submits the form.
		codeInput.editText.setOnEditorActionListener(this.editorActionListener);
		codeInput.setChangeGuard(this.inputChangeListener);
		codeInput.verifyButton.setVisibility(View.VISIBLE);
		codeInput.verifyButton.setOnClickListener(this.actionClickListener);
		linearlayout.addView(codeInput.container);
		final LinearLayout linearlayout1 = new LinearLayout(paramContext);
		{
			final LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(
					-1, UiStarter.scale(45F));
			layoutparams2.topMargin = UiStarter.scale(20F);
			linearlayout1.setLayoutParams(layoutparams2);
			linearlayout1.setOrientation(LinearLayout.HORIZONTAL);
			linearlayout1.setGravity(Gravity.CENTER);
			linearlayout1.setPadding(0, 0, 0, 0);
		}
		contentLayout.addView(linearlayout1);

		final Button button = new Button(paramContext);
		{
			final LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(
					-1, UiStarter.scale(45F));
			layoutparams1.weight = 1F;
			layoutparams1.rightMargin = UiStarter.scale(13F);
			button.setLayoutParams(layoutparams1);
			button.setTextSize(0, UiStarter.scale(20F));
			button.setTextColor(-5658199);
			button.setText("\u5e10\u53f7\u6ce8\u518c");
			button.setPadding(0, 0, 0, 0);
			final GradientDrawable gradientdrawable1 = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							-1,
							-1 });
			final GradientDrawable gradientdrawable2 = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							-1514268,
							-1514268 });
			gradientdrawable1.setStroke(UiStarter.scale(1F), LoginStyles.BORDER_COLOR);
			gradientdrawable1.setCornerRadius(UiStarter.scale(3F));
			gradientdrawable2.setCornerRadius(UiStarter.scale(3F));
			button.setBackgroundDrawable(UiStarter.stateDrawable(
					gradientdrawable1, gradientdrawable2));
			button.setVisibility(View.GONE);
		}
		final Button button1 = new Button(paramContext);
		{
			final LinearLayout.LayoutParams layoutparams3 = new LinearLayout.LayoutParams(
					-1, UiStarter.scale(45F));
			layoutparams3.weight = 1F;
			button1.setLayoutParams(layoutparams3);
			button1.setTextSize(0, UiStarter.scale(20F));
			button1.setTextColor(-1);
			button1.setText("\u7acb\u5373\u767b\u5f55");
			button1.setPadding(0, 0, 0, 0);
			final GradientDrawable gradientdrawable3 = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							-34816,
							-34816 });
			final GradientDrawable gradientdrawable4 = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							-1282304,
							-1282304 });
			gradientdrawable3.setCornerRadius(UiStarter.scale(3F));
			gradientdrawable4.setCornerRadius(UiStarter.scale(3F));
			button1.setBackgroundDrawable(UiStarter.stateDrawable(
					gradientdrawable3, gradientdrawable4));
		}
		// Only this button is attached to the button row. The other button built above is hidden
		// and never added.
		loginButton = button1;
		loginButton.setOnClickListener(this.actionClickListener);
		linearlayout1.addView(loginButton);
		final RelativeLayout relativelayout = new RelativeLayout(paramContext);
		{
			relativelayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		}
		contentLayout.addView(relativelayout);

		final TextView textview = new TextView(paramContext);
		{
			final RelativeLayout.LayoutParams layoutparams4 = new RelativeLayout.LayoutParams(
					-2, -2);
			layoutparams4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			textview.setLayoutParams(layoutparams4);
			textview.setTextSize(0, UiStarter
					.scale(18F));
			textview.setTextColor(UiStarter.selectColor(
					-13978123, -16743746));
			textview.setText("\u624b\u673a\u53f7\u767b\u5f55");
			textview.setPadding(0, UiStarter.scale(15F),
					UiStarter.scale(15F), UiStarter.scale(15F));
		}
		phoneTab = textview;
		phoneTab.setOnClickListener(this.actionClickListener);
		relativelayout.addView(textview);

		final TextView textview1 = new TextView(paramContext);
		{
			final RelativeLayout.LayoutParams layoutparams5 = new RelativeLayout.LayoutParams(
					-2, -2);
			layoutparams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			textview1.setLayoutParams(layoutparams5);
			textview1.setTextSize(0, UiStarter
					.scale(18F));
			textview1.setTextColor(UiStarter.selectColor(
					-13978123, -16743746));
			textview1.setText("\u5e10\u53f7\u6ce8\u518c");
			textview1.setPadding(UiStarter.scale(15F),
					UiStarter.scale(15F), 0, UiStarter.scale(15F));
		}
		accountTab = textview1;
		accountTab.setOnClickListener(this.actionClickListener);
		relativelayout.addView(textview1);

		final TextView textview2 = new TextView(paramContext);
		{
			final RelativeLayout.LayoutParams layoutparams6 = new RelativeLayout.LayoutParams(
					-2, -2);
			layoutparams6.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textview2.setLayoutParams(layoutparams6);
			textview2.setTextSize(0, UiStarter
					.scale(18F));
			textview2.setTextColor(UiStarter.selectColor(
					-13978123, -16743746));
			textview2.setText("\u627e\u56de\u5bc6\u7801");
			textview2.setPadding(0, UiStarter.scale(15F), 0,
					UiStarter.scale(15F));
		}
		forgotPasswordText = textview2;
		forgotPasswordText.setOnClickListener(this.actionClickListener);
		relativelayout.addView(textview2);

		final TextView textview3 = new TextView(paramContext);
		{
			final RelativeLayout.LayoutParams layoutparams7 = new RelativeLayout.LayoutParams(
					-2, -2);
			layoutparams7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			textview3.setLayoutParams(layoutparams7);
			textview3.setTextSize(0,
					UiStarter.scale(15F));
			textview3.setTextColor(UiStarter.selectColor(
					-13978123, -16743746));
			SpannableString spannablestring = new SpannableString(
					"\u8bf7\u4f7f\u7528 \u624b\u673a\u53f7\u6ce8\u518c");
			// Colours only characters 0 to 3 of the hint. INCLUSIVE_INCLUSIVE lets text inserted
			// at either end take the same colour.
			spannablestring.setSpan(new ForegroundColorSpan(LoginStyles.BORDER_COLOR), 0, 3,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			textview3.setText(spannablestring);
			textview3.setPadding(0, UiStarter.scale(15F),
					UiStarter.scale(0F), UiStarter.scale(15F));
		}
		registerHintText = textview3;
		registerHintText.setOnClickListener(this.actionClickListener);
		registerHintText.setVisibility(View.GONE);
		relativelayout.addView(textview3);
		accountDropdown = new AccountDropdown(paramContext);
		final RelativeLayout.LayoutParams layoutparams8 = new RelativeLayout.LayoutParams(
				-2, -2);
		layoutparams8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutparams8.setMargins(0, UiStarter.scale(15F), 0,
				UiStarter.scale(15F));
		relativelayout.addView(accountDropdown.getView(), layoutparams8);
		final RelativeLayout relativelayout1 = new RelativeLayout(paramContext);
		{
			final RelativeLayout.LayoutParams layoutparams9 = new RelativeLayout.LayoutParams(
					-1, -1);
			relativelayout1.setLayoutParams(layoutparams9);
			// Full-screen layer behind the account list, so a tap outside the list can be handled
			// separately.
			relativelayout1.setOnClickListener(new AccountListOverlayClickListener(this));
		}
		final RelativeLayout relativelayout2 = new RelativeLayout(paramContext);
		{
			final RelativeLayout.LayoutParams layoutparams10 = new RelativeLayout.LayoutParams(
					-1, -2);
			final int i = UiStarter.scale(LoginStyles.ITEM_HEIGHT);
			// Places the list one item height below the top of the content area. This cast
			// requires contentLayout to use RelativeLayout.LayoutParams.
			layoutparams10
					.topMargin = ((RelativeLayout.LayoutParams) contentLayout
							.getLayoutParams()).topMargin + i;
			layoutparams10.height = dp(138F);
			layoutparams10.leftMargin = UiStarter.scale(this.sideMarginLeft);
			layoutparams10.rightMargin = UiStarter.scale(this.sideMarginRight);
			relativelayout2.setLayoutParams(layoutparams10);
			final GradientDrawable gradientdrawable5 = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							-1,
							-1 });
			gradientdrawable5.setStroke(UiStarter.scale(1F), LoginStyles.BORDER_COLOR);
			relativelayout2.setBackgroundDrawable(gradientdrawable5);
			int j = dp(1F);
			relativelayout2.setPadding(j, j, j, j);
		}
		relativelayout1.addView(relativelayout2);
		accountListPanel = relativelayout1;
		// The panel goes on rootLayout, not contentLayout, so it can float above the form. It
		// starts hidden.
		rootLayout.addView(accountListPanel);
		accountListPanel.setVisibility(View.GONE);

		// Only deleteIcon is checked. Both icons are assigned together, so they load or skip as a
		// pair.
		if (deleteIcon == null) {
			deleteIcon = UiStarter
					.loadDrawable("base_login_btn_del.png");
			deletePressedIcon = UiStarter
					.loadDrawable("base_login_btn_del_pressed.png");
		}
		final ListView listview = new ListView(paramContext);
		{
			listview.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
			accountAdapter = new AccountListAdapter();
			listview.setAdapter(accountAdapter);
			listview.setDivider(new ColorDrawable(0xffdadada));
			listview.setDividerHeight(UiStarter.scale(1F));
			listview.setCacheColorHint(0);
			listview.setFadingEdgeLength(0);
			listview.setScrollingCacheEnabled(false);
			listview.setFooterDividersEnabled(false);
		}
		relativelayout2.addView(listview);
		accountList = listview;
		// The mode set from DEFAULT_MODE above is replaced here, so the block below applies its
		// visibility and hint settings.
		mode = LoginMode.ACCOUNT_LOGIN;
		if (mode == LoginMode.ACCOUNT_LOGIN) {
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
	 * A null account clears only the code field and leaves the user field as it is. A non-null
	 * account fills in its username.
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
	 * Accepts exactly 11 digits starting with 1. For example "13800000000" matches, but a 10-digit
	 * number or one with a leading "+" does not.
	 */
	private boolean isValidPhone(String phone){
		return !TextUtils.isEmpty(phone) && Pattern.compile("^1\\d{10}$").matcher(phone).matches();
	}

	/**
	 * The list is reloaded every time it opens, and the keyboard is hidden so it does not cover
	 * the panel. If the list is already showing, nothing happens.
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
	 * Sends trimmed field text to the listener. Without a listener the submit is dropped.
	 */
	final void submitLogin() {
		if (listener == null)
			return;
		int j = mode;
		// If neither field has been edited, the request is sent as MODE_PHONE_LOGIN (3) instead of
		// the current mode.
		if (!userInput.edited && !codeInput.edited)
			j = MODE_PHONE_LOGIN;
		LoginFormListener loginformlistener = listener;
		String s = userInput.editText.getText().toString().trim();
		String s1 = codeInput.editText.getText().toString().trim();
		loginformlistener.onLoginSubmit(LoginFormView.this, j, s, s1);
	}

	/**
	 * 只保留合法手机号码的账号
	 */
	final void loadAccounts() {
		// Without a listener, accounts keeps its previous value, which may still be null.
		if (listener == null)
			return;
		ArrayList arraylist = listener.loadAccountList(LoginFormView.this);
		// A null or empty result becomes an empty list, so callers can read its size without a
		// null check.
		if (arraylist == null || arraylist.isEmpty()) {
			accounts = new ArrayList();
			accountAdapter.notifyDataSetChanged();
			return;
		}
		ArrayList arraylist1 = new ArrayList();
		Iterator iterator = arraylist.iterator();
		do {
			if (!iterator.hasNext())
				break;
			Account account = (Account) iterator.next();
			// Accounts whose username is null, empty or not a valid phone number are dropped.
			if (isValidPhone(account.username))
				arraylist1.add(account);
		} while (true);
		accounts = arraylist1;
		accountAdapter.notifyDataSetChanged();
	}

	/**
	 * When no account remains, the drop-down arrow is hidden and an open list is closed.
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

	public void setListener(LoginFormListener loginformlistener) {
		listener = loginformlistener;
	}

	public interface LoginFormListener {

		public abstract void onAccountSelected(
				LoginFormView loginformview,
				Account account);

		public abstract ArrayList loadAccountList(LoginFormView loginformview);

		public abstract void onPhoneLoginClick(LoginFormView loginformview, int i);

		public abstract void onLoginSubmit(LoginFormView loginformview, int i,
				String s, String s1);

		public abstract void onVerifyCodeRequest(LoginFormView loginformview,
				String s);

		public abstract void onForgotPasswordClick(LoginFormView registerformview);

		public abstract void onAccountRegisterClick(LoginFormView registerformview);
	}

	/**
	 * On gaining focus, the first kept account is selected and its username goes into the user
	 * field. Losing focus changes nothing.
	 */
	public void onFocusChanged(boolean flag) {
		if (flag) {
			loadAccounts();
			if (accounts != null && accounts.size() > 0)
				setSelectedAccount((Account) accounts.get(0));
		}
	}

	/**
	 * Empty input is ignored. Otherwise the code field is cleared first so it is not left paired
	 * with the new username.
	 */
	public void setUsername(String s) {
		if (!TextUtils.isEmpty(s)) {
			codeInput.editText.setText("");
			userInput.editText.setText(s);
		}
	}

	/**
	 * Does nothing if the list is already hidden. Otherwise it restores the closed-arrow icon.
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
	 * Only ERROR and EMPTY states are reset to NORMAL with verification disabled. The refresh runs
	 * in every state.
	 */
	public void resetVerification() {
		if (codeInput.getState() == InputField.STATE_ERROR
				|| codeInput.getState() == InputField.STATE_EMPTY) {
			codeInput.setVerifyEnabled(false);
			codeInput.setState(InputField.STATE_NORMAL);
		}
		codeInput.refresh();
	}

	@Override
	public void onCodeSent() {
		resetVerification();
	}

	public void clearCodeInput() {
		codeInput.refresh();
	}

	/**
	 * 账号列表适配器
	 */
	private class AccountListAdapter extends BaseAdapter {
		public int getCount() {
			return accounts == null ? 0 : accounts.size();
		}

		public Object getItem(int i) {
			return Integer.valueOf(i);
		}

		public long getItemId(int i) {
			return i;
		}

		/**
		 * Rows are recycled through the holder stored in the view's tag.
		 */
		public View getView(int i, View view, ViewGroup viewgroup) {
			AccountItemHolder accountitemholder;
			if (view == null) {
				accountitemholder = new AccountItemHolder(accountList.getContext());
				view = accountitemholder.container;
				view.setTag(accountitemholder);
			} else {
				accountitemholder = (AccountItemHolder) view.getTag();
			}
			// Cleared first so a recycled row never keeps the account from its previous position.
			accountitemholder.account = null;
			if (accounts != null && i < accounts.size()) {
				Account account = (Account) accounts.get(i);
				accountitemholder.nameText.setText(account.username);
				accountitemholder.account = account;
			}
			return view;
		}

	}

	/**
	 * One row of the account list. Both the row and its delete button carry this holder as their
	 * tag, so the click listeners can find the row's account.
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
							-1, UiStarter.scale(LoginStyles.ITEM_HEIGHT)));
			Drawable background = UiStarter.stateDrawable(
					new ColorDrawable(0), new ColorDrawable(0xffeeeeee));
			container.setBackgroundDrawable(background);
			TextView nameText = new TextView(context);
			{
				FrameLayout.LayoutParams accountnamelayoutparams = new FrameLayout.LayoutParams(
						-2, -2);
				// 19 is Gravity.CENTER_VERTICAL | Gravity.LEFT.
				accountnamelayoutparams.gravity = 19;
				accountnamelayoutparams.leftMargin = UiStarter.scale(15F);
				nameText.setLayoutParams(accountnamelayoutparams);
				nameText.setTextSize(0, UiStarter
						.scale(16F));
				nameText.setTextColor(-14737633);
				nameText.setText("UserName");
			}
			this.nameText = nameText;
			container.addView(nameText);
			container.setOnClickListener(accountItemClickListener);
			container.setTag(this);
			int padding = UiStarter.scale(15F);
			ImageButton deleteButton = new ImageButton(context);
			{
				// The hit area is the icon plus padding on each side. If scale returns its input,
				// that is 10 + 2*15 = 40 px square, with the icon drawn in the middle 10 px.
				FrameLayout.LayoutParams deletelayoutparams = new FrameLayout.LayoutParams(
						UiStarter.scale(10F) + padding * 2, UiStarter
								.scale(10F) + padding * 2);
				// Subtracts the padding so the visible icon ends 23 scaled units from the right
				// edge (8 + 15 = 23 if scale returns its input).
				deletelayoutparams.rightMargin = UiStarter.scale(23F)
						- padding;
				// 21 is Gravity.CENTER_VERTICAL | Gravity.RIGHT.
				deletelayoutparams.gravity = 21;
				deleteButton.setLayoutParams(deletelayoutparams);
				deleteButton.setBackgroundDrawable(null);
				deleteButton.setScaleType(ImageView.ScaleType.FIT_XY);
				deleteButton.setImageDrawable(UiStarter.stateDrawable(
						deleteIcon, deletePressedIcon));
				deleteButton.setPadding(padding, padding, padding, padding);
			}
			this.deleteButton = deleteButton;
			this.deleteButton.setTag(this);
			container.addView(deleteButton);
			this.deleteButton.setOnClickListener(accountDeleteClickListener);

		}
	}
}
