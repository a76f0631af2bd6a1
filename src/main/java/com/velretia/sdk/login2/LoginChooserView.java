/*
 * Builds an entry screen of three tappable entries, each a vertical stack of an icon above a text
 * label, placed at the left, centre and right of a RelativeLayout that fills the inherited content
 * layout. All three containers share one LoginChooserClickListener, which compares the clicked
 * view with the button fields and forwards the click to the matching LoginChooserListener method.
 * The listener starts null and is installed later through setListener, so clicks before that are
 * dropped. ResourceUtil and UiStarter are initialised before the drawable lookups and scaling
 * calls that follow, and the inherited title bar is hidden.
 */
package com.velretia.sdk.login2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretia.sdk.ui.ResourceUtil;
import com.velretia.sdk.ui.UiStarter;

public final class LoginChooserView extends BaseLoginView {
	/**
	 * One handler instance serves all three entries; it tells them apart by comparing the clicked
	 * view with the button fields.
	 */
	private View.OnClickListener clickListener;
	private boolean enabled;
	/**
	 * Each button field holds the whole entry container, not the icon, because that container is
	 * what receives clicks and what the handler compares against.
	 */
	LinearLayout fastRegisterButton;
	TextView fastRegisterText;
	LinearLayout phoneLoginButton;
	TextView phoneLoginText;
	LinearLayout accountLoginButton;
	TextView accountLoginText;
	/**
	 * Null until setListener is called; LoginChooserClickListener returns without doing anything
	 * while it is null.
	 */
	LoginChooserListener listener;

	public LoginChooserView(final Context context) {
		super(context);
		ResourceUtil.init(context);
		UiStarter.init(context);
		enabled = true;
		clickListener = new LoginChooserClickListener(this);
		listener = null;
		// Shared edge length for all three icons, computed once from 70 through UiStarter.scale
		// with this context.
		final int iconSize = UiStarter.scale(context, 70F);

		{
			// The chooser shows no title: the inherited bar is hidden and its text set to empty.
			titleBar.setVisibility(View.GONE);
			setTitle("");
		}

		final RelativeLayout entryLayout = new RelativeLayout(context);
		{
			final LinearLayout.LayoutParams entryLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Bottom margin is the scaled sum of the three inherited insets, keeping that much
			// space clear below the entries.
			entryLayoutParams.bottomMargin = UiStarter.scale(topInset + middleInset
					+ bottomInset);
			entryLayout.setLayoutParams(entryLayoutParams);
		}
		contentLayout.addView(entryLayout);

		final LinearLayout fastRegisterEntry = new LinearLayout(context);
		{
			final RelativeLayout.LayoutParams fastRegisterParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// No horizontal rule is added, so RelativeLayout keeps this entry at the left edge,
			// centred only vertically.
			fastRegisterParams.addRule(RelativeLayout.CENTER_VERTICAL);
			fastRegisterEntry.setGravity(Gravity.CENTER_HORIZONTAL);
			fastRegisterEntry.setOrientation(LinearLayout.VERTICAL);
			fastRegisterEntry.setLayoutParams(fastRegisterParams);
		}

		final ImageView fastRegisterIcon = new ImageView(context);
		{
			fastRegisterIcon.setImageResource(ResourceUtil
					.getDrawableId("login_icon_fast"));
			final LinearLayout.LayoutParams fastRegisterIconParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Width and height are overwritten with iconSize, so the WRAP_CONTENT passed to the
			// constructor has no effect.
			fastRegisterIconParams.width = iconSize;
			fastRegisterIconParams.height = iconSize;
			fastRegisterIcon.setLayoutParams(fastRegisterIconParams);
		}
		fastRegisterEntry.addView(fastRegisterIcon);

		final TextView fastRegisterLabel = new TextView(context);
		{
			final LinearLayout.LayoutParams fastRegisterLabelParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			fastRegisterLabel.setLayoutParams(fastRegisterLabelParams);
			// COMPLEX_UNIT_PX applies the already scaled value as raw pixels, so it is not
			// converted a second time.
			fastRegisterLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter.scale(16F));
			fastRegisterLabel.setTextColor(UiStarter.selectColor(Color.BLACK, -9474193));
			fastRegisterLabel.setText("\u5feb\u901f\u6ce8\u518c");
		}
		fastRegisterText = fastRegisterLabel;
		fastRegisterEntry.addView(fastRegisterLabel);
		fastRegisterButton = fastRegisterEntry;
		// The entry receives clicks only after this call; the same pattern repeats for the other
		// two entries.
		fastRegisterButton.setOnClickListener(this.clickListener);
		entryLayout.addView(fastRegisterEntry);

		final LinearLayout phoneLoginEntry = new LinearLayout(context);
		{
			final RelativeLayout.LayoutParams phoneLoginParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// CENTER_IN_PARENT puts this entry in the middle both ways.
			phoneLoginParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			phoneLoginEntry.setGravity(Gravity.CENTER_HORIZONTAL);
			phoneLoginEntry.setOrientation(LinearLayout.VERTICAL);
			phoneLoginEntry.setLayoutParams(phoneLoginParams);
		}
		final ImageView phoneLoginIcon = new ImageView(context);
		{
			phoneLoginIcon.setImageResource(ResourceUtil
					.getDrawableId("login_icon_phone"));
			final LinearLayout.LayoutParams phoneLoginIconParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			phoneLoginIconParams.width = iconSize;
			phoneLoginIconParams.height = iconSize;
			phoneLoginIcon.setLayoutParams(phoneLoginIconParams);
		}
		phoneLoginEntry.addView(phoneLoginIcon);

		final TextView phoneLoginLabel = new TextView(context);
		{
			
			final LinearLayout.LayoutParams phoneLoginLabelParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			phoneLoginLabel.setLayoutParams(phoneLoginLabelParams);
			phoneLoginLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter.scale(16F));
			phoneLoginLabel.setTextColor(UiStarter.selectColor(Color.BLACK, -9474193));
			phoneLoginLabel.setText("\u624b\u673a\u53f7\u767b\u5f55");
		}
		phoneLoginText = phoneLoginLabel;
		phoneLoginEntry.addView(phoneLoginLabel);
		phoneLoginButton = phoneLoginEntry;
		phoneLoginButton.setOnClickListener(this.clickListener);
		entryLayout.addView(phoneLoginEntry);

		final LinearLayout accountLoginEntry = new LinearLayout(context);
		{
			final RelativeLayout.LayoutParams accountLoginParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// ALIGN_PARENT_RIGHT with CENTER_VERTICAL pins this entry to the right edge,
			// completing the left, centre, right row.
			accountLoginParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			accountLoginParams.addRule(RelativeLayout.CENTER_VERTICAL);
			accountLoginEntry.setGravity(Gravity.CENTER_HORIZONTAL);
			accountLoginEntry.setOrientation(LinearLayout.VERTICAL);
			accountLoginEntry.setLayoutParams(accountLoginParams);
		}
		final ImageView accountLoginIcon = new ImageView(context);
		{
			accountLoginIcon.setImageResource(ResourceUtil
					.getDrawableId("login_icon_account"));
			final LinearLayout.LayoutParams accountLoginIconParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			accountLoginIconParams.width = iconSize;
			accountLoginIconParams.height = iconSize;
			accountLoginIcon.setLayoutParams(accountLoginIconParams);
		}
		accountLoginEntry.addView(accountLoginIcon);

		final TextView accountLoginLabel = new TextView(context);
		{
			final LinearLayout.LayoutParams accountLoginLabelParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			accountLoginLabel.setLayoutParams(accountLoginLabelParams);
			accountLoginLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter.scale(16F));
			accountLoginLabel.setTextColor(UiStarter.selectColor(Color.BLACK, -9474193));
			accountLoginLabel.setText("\u8d26\u53f7\u767b\u5f55");
		}
		accountLoginText = accountLoginLabel;
		accountLoginEntry.addView(accountLoginLabel);
		accountLoginButton = accountLoginEntry;
		accountLoginButton.setOnClickListener(this.clickListener);
		entryLayout.addView(accountLoginEntry);
	}

	/**
	 * Replaces any previous listener; passing null makes all three entries ignore clicks again.
	 */
	public void setListener(final LoginChooserListener loginChooserListener) {
		listener = loginChooserListener;
	}

	/**
	 * Exactly one of these methods runs per tap on an entry, and each receives the chooser that
	 * was tapped.
	 */
	public interface LoginChooserListener {

		public abstract void onFastRegisterClick(LoginChooserView loginChooserView);

		public abstract void onPhoneLoginClick(LoginChooserView loginChooserView);

		public abstract void onAccountLoginClick(LoginChooserView loginChooserView);
	}

}
