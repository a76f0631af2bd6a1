/*
 * One account screen that serves three modes, chosen by type. setType rewrites the title, button
 * and toggle texts and shows or hides the agreement box and the password row. All the buttons, the
 * username arrow and the account list share one LoginModeClickListener, which reports to the
 * LoginPanelListener given by setListener. UsernameChangeGuard returns the screen to plain account
 * login when the username is edited. The constructor must build every view before its final
 * setType call, which reads them.
 */
package com.velretia.sdk.login2;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretia.sdk.login.model.Account;
import com.velretia.sdk.ui.UiStarter;

import java.util.ArrayList;

/**
 * 账号面板：账号登录（类型1）、已保存账号登录（类型3，不填密码）或账号注册（REGISTER）
 */
public class LoginMode extends BaseLoginView {
	/**
	 * Mode values: stored in type and handed back to the listener with toggle and submit clicks.
	 */
	public static int ACCOUNT_LOGIN = 1;
	public static int SAVED_ACCOUNT = 3;
	public static int REGISTER = 4;
	public final InputField usernameItem;
	public final InputField passwordItem;
	public final CheckBox agreementItem;
	public final TextView closeButton;
	/**
	 * “手机号注册”入口，由AccountManager设置点击事件
	 */
	public final TextView phoneEntry;
	final TextView loginToggle;
	final Button submitButton;
	/**
	 * The list is added to the content area right after the username input, so it opens between
	 * the username and password rows.
	 */
	final AccountDropdown accountDropdown;
	final View.OnClickListener clickListener;
	/**
	 * Null until setListener is called; while it is null, every click on this screen is ignored.
	 */
	LoginPanelListener listener;
	/**
	 * One of the mode constants; read by the click listener and by UsernameChangeGuard.
	 */
	public int type;

	public LoginMode(Context context) {
		super(context);
		clickListener = new LoginModeClickListener(this);
		backButton.setOnClickListener(clickListener);
		closeButton = new TextView(context);
		closeButton.setText("\u00d7");
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter.scale(24F));
		closeButton.setTextColor(UiStarter.selectColor(-9474193, -14737633));
		closeButton.setGravity(Gravity.CENTER);
		closeButton.setPadding(UiStarter.scale(15F), 0, UiStarter.scale(15F), 0);
		closeButton.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleBar.addView(closeButton, closeParams);

		usernameItem = addInput("\u7528\u6237\u540d");
		usernameItem.arrowButton.setVisibility(View.VISIBLE);
		usernameItem.arrowButton.setOnClickListener(clickListener);
		// Later edits of the username take the screen out of SAVED_ACCOUNT mode.
		usernameItem.setChangeGuard(new UsernameChangeGuard(this));
		accountDropdown = new AccountDropdown(context);
		contentLayout.addView(accountDropdown.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		passwordItem = addInput("\u5bc6\u7801");
		passwordItem.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		agreementItem = addCheck(addRow(), "\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f\u300a\u7528\u6237\u534f\u8bae\u5b88\u5219\u300b");
		submitButton = addButton("\u767b\u5f55", clickListener);
		LinearLayout row = addRow();
		loginToggle = addLink(row, "\u5207\u6362\u8d26\u53f7", Gravity.LEFT, 1F, clickListener);
		phoneEntry = addLink(row, "\u624b\u673a\u53f7\u6ce8\u518c", Gravity.RIGHT, 1F, null);
		// Starts in account login, which hides the agreement box and shows the password row.
		setType(ACCOUNT_LOGIN);
	}

	/**
	 * 登录或注册的界面：注册时显示协议勾选框，已保存账号登录时不显示密码
	 */
	public void setType(int type) {
		this.type = type;
		// Example: REGISTER shows the agreement box and the password row, SAVED_ACCOUNT hides
		// both, and ACCOUNT_LOGIN hides the box and shows the password row.
		boolean register = type == REGISTER;
		setTitle(register ? "\u8d26\u53f7\u6ce8\u518c" : "\u8d26\u53f7\u767b\u5f55");
		submitButton.setText(register ? "\u6ce8\u518c" : "\u767b\u5f55");
		loginToggle.setText(register ? "\u5df2\u6709\u8d26\u53f7\u767b\u5f55" : "\u5207\u6362\u8d26\u53f7");
		agreementItem.setVisibility(register ? View.VISIBLE : View.GONE);
		passwordItem.container.setVisibility(type == SAVED_ACCOUNT ? View.GONE : View.VISIBLE);
	}

	public void setUsername(String username) {
		// setText fires the text watcher, so UsernameChangeGuard runs and leaves SAVED_ACCOUNT if
		// the screen was in that mode.
		usernameItem.editText.setText(username);
	}

	public void setListener(LoginPanelListener listener) {
		this.listener = listener;
	}

	/**
	 * 从列表选中已保存的账号：填入用户名，改为免密码登录
	 */
	void selectAccount(Account account) {
		// The text is set before the type, so the change that the guard sees happens while the
		// type is not yet SAVED_ACCOUNT. In the reverse order, setting the name would at once
		// switch the screen back to ACCOUNT_LOGIN.
		setUsername(account.username);
		setType(SAVED_ACCOUNT);
		accountDropdown.setVisible(View.GONE);
	}

	/**
	 * Callbacks from the host; each receives this screen, and the toggle and submit callbacks also
	 * receive the current type.
	 */
	public interface LoginPanelListener {

		void onPanelBack(LoginMode loginMode);

		void onPanelLoginPressed(LoginMode loginMode, int type);

		void onPanelSubmit(LoginMode loginMode, int type, String username, String password);

		ArrayList getAccounts(LoginMode loginMode);

		void onAccountDeleted(LoginMode loginMode, Account account);

		void onPanelClose(LoginMode loginMode);
	}
}
