package com.velretia.sdk.login2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretia.sdk.ui.ResourceUtil;
import com.velretia.sdk.ui.UiStarter;

/**
 * Chooser screen with three side-by-side entries: quick register, phone login and account login.
 * Each entry is a vertical LinearLayout holding an icon and a label, and the whole layout is the
 * click target.
 */
public final class LoginChooserView extends BaseLoginView {
	private View.OnClickListener clickListener;
	private boolean enabled;
	LinearLayout fastRegisterButton;
	TextView fastRegisterText;
	LinearLayout phoneLoginButton;
	TextView phoneLoginText;
	LinearLayout accountLoginButton;
	TextView accountLoginText;
	LoginChooserListener listener;

	public LoginChooserView(final Context paramContext) {
		super(paramContext);
		// ResourceUtil must be initialised before the drawableId lookups below.
		ResourceUtil.init(paramContext);
		UiStarter.init(paramContext);
		enabled = true;
		clickListener = new LoginChooserClickListener(this);
		listener = null;
		// Icon edge length shared by all three entries, so the icons stay the same square size.
		final int i = UiStarter.scale(paramContext, 70F);

		{
			// The title bar is hidden on this screen, so the empty title is never shown.
			titleBar.setVisibility(View.GONE);
			setTitle("");
		}

		final RelativeLayout relativelayout = new RelativeLayout(paramContext);
		{
			final LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					-1, -1);
			// The bottom margin is the sum of the three insets, scaled by UiStarter.
			layoutparams.bottomMargin = UiStarter.scale(topInset + middleInset
					+ bottomInset);
			relativelayout.setLayoutParams(layoutparams);
		}
		contentLayout.addView(relativelayout);

		final LinearLayout linearlayout = new LinearLayout(paramContext);
		{
			final RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(
					-2, -2);
			// No horizontal rule is set, so this first entry sits at the parent's left edge,
			// centred vertically.
			layoutparams1.addRule(RelativeLayout.CENTER_VERTICAL);
			linearlayout.setGravity(Gravity.CENTER_HORIZONTAL);
			linearlayout.setOrientation(LinearLayout.VERTICAL);
			linearlayout.setLayoutParams(layoutparams1);
		}

		final ImageView imageview = new ImageView(paramContext);
		{
			imageview.setImageResource(ResourceUtil
					.getDrawableId("login_icon_fast"));
			final LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(
					-2, -2);
			layoutparams2.width = i;
			layoutparams2.height = i;
			imageview.setLayoutParams(layoutparams2);
		}
		linearlayout.addView(imageview);

		final TextView textview = new TextView(paramContext);
		{
			final LinearLayout.LayoutParams layoutparams3 = new LinearLayout.LayoutParams(
					-2, -2);
			textview.setLayoutParams(layoutparams3);
			// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is the already-scaled pixel value.
			textview.setTextSize(0, UiStarter.scale(16F));
			textview.setTextColor(UiStarter.selectColor(-16777216, -9474193));
			textview.setText("\u5feb\u901f\u6ce8\u518c");
		}
		fastRegisterText = textview;
		linearlayout.addView(textview);
		// The container, not the icon or the label, is registered as the button.
		// LoginChooserClickListener compares against these fields.
		fastRegisterButton = linearlayout;
		fastRegisterButton.setOnClickListener(this.clickListener);
		relativelayout.addView(linearlayout);

		final LinearLayout linearlayout1 = new LinearLayout(paramContext);
		{
			final RelativeLayout.LayoutParams layoutparams4 = new RelativeLayout.LayoutParams(
					-2, -2);
			// The middle entry is centred both ways, between the left entry and the right entry.
			layoutparams4.addRule(RelativeLayout.CENTER_IN_PARENT);
			linearlayout1.setGravity(Gravity.CENTER_HORIZONTAL);
			linearlayout1.setOrientation(LinearLayout.VERTICAL);
			linearlayout1.setLayoutParams(layoutparams4);
		}
		final ImageView imageview1 = new ImageView(paramContext);
		{
			imageview1.setImageResource(ResourceUtil
					.getDrawableId("login_icon_phone"));
			final LinearLayout.LayoutParams layoutparams5 = new LinearLayout.LayoutParams(
					-2, -2);
			layoutparams5.width = i;
			layoutparams5.height = i;
			imageview1.setLayoutParams(layoutparams5);
		}
		linearlayout1.addView(imageview1);

		final TextView textview1 = new TextView(paramContext);
		{
			
			final LinearLayout.LayoutParams layoutparams6 = new LinearLayout.LayoutParams(
					-2, -2);
			textview1.setLayoutParams(layoutparams6);
			textview1.setTextSize(0, UiStarter.scale(16F));
			textview1.setTextColor(UiStarter.selectColor(-16777216, -9474193));
			textview1.setText("\u624b\u673a\u53f7\u767b\u5f55");
		}
		phoneLoginText = textview1;
		linearlayout1.addView(textview1);
		phoneLoginButton = linearlayout1;
		phoneLoginButton.setOnClickListener(this.clickListener);
		relativelayout.addView(linearlayout1);

		final LinearLayout linearlayout2 = new LinearLayout(paramContext);
		{
			final RelativeLayout.LayoutParams layoutparams7 = new RelativeLayout.LayoutParams(
					-2, -2);
			// The right entry is pinned to the parent's right edge, centred vertically.
			layoutparams7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutparams7.addRule(RelativeLayout.CENTER_VERTICAL);
			linearlayout2.setGravity(Gravity.CENTER_HORIZONTAL);
			linearlayout2.setOrientation(LinearLayout.VERTICAL);
			linearlayout2.setLayoutParams(layoutparams7);
		}
		final ImageView imageview2 = new ImageView(paramContext);
		{
			imageview2.setImageResource(ResourceUtil
					.getDrawableId("login_icon_account"));
			final LinearLayout.LayoutParams layoutparams8 = new LinearLayout.LayoutParams(
					-2, -2);
			layoutparams8.width = i;
			layoutparams8.height = i;
			imageview2.setLayoutParams(layoutparams8);
		}
		linearlayout2.addView(imageview2);

		final TextView textview2 = new TextView(paramContext);
		{
			final LinearLayout.LayoutParams layoutparams9 = new LinearLayout.LayoutParams(
					-2, -2);
			textview2.setLayoutParams(layoutparams9);
			textview2.setTextSize(0, UiStarter.scale(16F));
			textview2.setTextColor(UiStarter.selectColor(-16777216, -9474193));
			textview2.setText("\u8d26\u53f7\u767b\u5f55");
		}
		accountLoginText = textview2;
		linearlayout2.addView(textview2);
		accountLoginButton = linearlayout2;
		accountLoginButton.setOnClickListener(this.clickListener);
		relativelayout.addView(linearlayout2);
	}

	/**
	 * Until a listener is set, taps on the entries do nothing.
	 */
	public void setListener(final LoginChooserListener loginChooserListener) {
		listener = loginChooserListener;
	}

	/**
	 * Callbacks for the three entries. Each receives the view that was tapped.
	 */
	public interface LoginChooserListener {

		public abstract void onFastRegisterClick(LoginChooserView loginChooserView);

		public abstract void onPhoneLoginClick(LoginChooserView loginChooserView);

		public abstract void onAccountLoginClick(LoginChooserView loginChooserView);
	}

}
