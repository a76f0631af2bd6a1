/*
 * Builds in code a rounded white dialog about real-name identity verification. It holds a bold
 * title row with a hidden close hint, a divider, an optional orange award banner, a message, a
 * button panel and a grey notice bar. initViews calls the builders in a fixed order, because later
 * views use RelativeLayout BELOW rules on ids set earlier and buildKnowButton adds into the panel
 * built before it. After construction, setState chooses which buttons show and the setters replace
 * the texts. One ButtonClickListener serves the close hint and all three buttons.
 */
package com.lanvelor.fn.common.realname.core.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelor.fn.common.realname.RealNameManager;
import com.lanvelor.fn.common.realname.core.RealNameSession;
import com.lanvelor.fn.common.realname.log.Logger;

/**
 * 弹出框
 */
public class RealNameDialog extends BaseRealNameDialog {

	/**
	 * Title label created in buildTitleRow; setDefaultName writes to it.
	 */
	private TextView nameView;
	private TextView messageView;

	/**
	 * Left half of the two-button row, labelled by confirmText.
	 */
	TextView confirmButton;

	/**
	 * Right half of the two-button row, labelled by completeText.
	 */
	TextView completeButton;

	private LinearLayout awardLayout;

	private RelativeLayout buttonPanel;

	private RelativeLayout rootLayout;
	/**
	 * The horizontal confirm/complete pair. It starts GONE and only setState(2) shows it.
	 */
	private View buttonRow;

	/**
	 * Full-width acknowledge button inside buttonPanel. It starts GONE and only setState(1) shows
	 * it.
	 */
	View knowButton;

	private LinearLayout noticeLayout;
	/**
	 * buildNoticeBar replaces this initial value with session text entry 12 before it is
	 * displayed.
	 */
	private String noticeText = "温馨提示：填写身份信息后，成年玩家将不受防沉迷影响，可以自由游戏";

	/**
	 * Ids used only as anchors for BELOW rules among rootLayout's children, so they only need to
	 * differ from one another.
	 */
	private int titleId = 10002;
	private int messageId = 10004;
	private int dividerId = 10005;
	private int buttonPanelId = 1006;

	TextView closeHintView = null;

	private String defaultName = "SMinsss";
	private String message = "您未填写真实姓名及身份证号码，无法充值。请先完善身份信息。您未填写真实姓名及身份证号码，无法充值。请先完善身份信息";
	private String confirmText = "我知道了";
	private String completeText = "完善身份信息";
	/**
	 * Built during field initialisation, which runs after super(context) and before initViews, so
	 * the listener exists when the builders attach it.
	 */
	private View.OnClickListener clickListener = new ButtonClickListener(this);

	public RealNameDialog(Context context){
		super(context);
		initViews();
	}

	/**
	 * The award banner is built after the title row and divider, so where they overlap it is drawn
	 * on top of them.
	 */
	private void initViews(){
		rootLayout = new RelativeLayout(context);
		buildBackground();
		buildTitleRow();
		buildMessageRow();
		buildAwardTips();
		buildButtonPanel();
		buildKnowButton();
		buildNoticeBar();
	}

	/**
	 * Banner text comes from the session config's awardTips. The banner is added GONE and made
	 * visible only if the manager reports that award tips should show, a check made once at
	 * construction. setMessage can hide it again later.
	 */
	private void buildAwardTips() {
		awardLayout = new LinearLayout(context);
		awardLayout.setOrientation(LinearLayout.HORIZONTAL);
		awardLayout.setBackgroundColor(0xffee9922);

		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(ResHelper.drawable("real_name_award_tip_icon.png"));
		imageView.setPadding(ResHelper.dp(3), ResHelper.dp(3), ResHelper.dp(3), ResHelper.dp(3));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.width = ResHelper.dp(25);
		params.height = ResHelper.dp(25);
		params.rightMargin = ResHelper.dp(6);
		awardLayout.addView(imageView, params);

		TextView textView = new TextView(context);
		textView.setTextColor(0xffffffff);
		// Sizes are passed as COMPLEX_UNIT_PX, so whatever ResHelper.dp returns is taken as a raw
		// pixel count and is not scaled again.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dp(14));
		textView.setText(RealNameSession.getInstance().getConfig().awardTips.text);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		awardLayout.addView(textView, layoutParams);

		awardLayout.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams relativeLayoutParams  = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The negative top margin pulls the banner up over the bottom of the title row and over
		// the divider, which is also anchored just below the title.
		relativeLayoutParams.setMargins(ResHelper.dp(0), ResHelper.dp(-2), ResHelper.dp(0), ResHelper.dp(0));
		relativeLayoutParams.addRule(RelativeLayout.BELOW, titleId);
		rootLayout.addView(awardLayout, relativeLayoutParams);
		awardLayout.setVisibility(View.GONE);
		if(RealNameManager.getInstance().isShowAwardTips()){
			awardLayout.setVisibility(View.VISIBLE);
		}
	}

	private void buildBackground(){
		int corner = ResHelper.dp(5);
		int white = 0xffffffff;
		// A gradient whose two stops share one colour gives a solid fill; GradientDrawable is used
		// so the corners can be rounded. The buttons and notice bar use the same technique.
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{white, white});
		drawable.setCornerRadius(corner);
		rootLayout.setBackgroundDrawable(drawable);
	}

	/**
	 * The title is centred across the whole row and the close hint is aligned to the right edge of
	 * the same row, so a long title can run under the hint.
	 */
	private void buildTitleRow(){
		RelativeLayout titleRow = new RelativeLayout(context);
		titleRow.setId(titleId);
		{
			TextView titleLabel = new TextView(context);
			titleLabel.setTextColor(0xff000000);
			titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dp(20));
			titleLabel.setText(defaultName);
			titleLabel.setGravity(Gravity.CENTER);
			titleLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(ResHelper.dp(12), ResHelper.dp(12), ResHelper.dp(12), ResHelper.dp(12));
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			titleRow.addView(titleLabel, layoutParams);
			nameView = titleLabel;
		}
		{
			TextView closeButton = new TextView(context);
			closeButton.setPadding(ResHelper.dp(7), ResHelper.dp(7), 0, ResHelper.dp(7));
			closeButton.setOnClickListener(clickListener);
			closeButton.setTextColor(0xff888888);
			closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dp(15));
			// The close hint's text is session text entry 0, parsed as HTML, so it may carry
			// markup.
			closeButton.setText(Html.fromHtml(RealNameSession.getInstance().getText(0)));
			closeButton.setGravity(Gravity.CENTER);
			closeButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, ResHelper.dp(15), ResHelper.dp(20), 0);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			titleRow.addView(closeButton, layoutParams);
			// Hidden at construction; setCloseHintVisible reveals it.
			closeButton.setVisibility(View.INVISIBLE);
			closeHintView = closeButton;
		}
		// The title row has no BELOW rule, so it sits at the top of rootLayout.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootLayout.addView(titleRow, lp);

		View divider = new View(context);
		divider.setId(dividerId);
		RelativeLayout.LayoutParams divideParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The height is replaced after construction, so the WRAP_CONTENT passed to the constructor
		// has no effect.
		divideParams.height = ResHelper.dp(1);
		divideParams.addRule(RelativeLayout.BELOW, titleId);
		divider.setBackgroundColor(0xffb8b8b8);
		rootLayout.addView(divider, divideParams);
	}

	private void buildMessageRow(){
		LinearLayout messageRow = new LinearLayout(context);
		messageRow.setId(messageId);
		messageRow.setOrientation(LinearLayout.HORIZONTAL);

		{
			TextView label = new TextView(context);
			label.setTextColor(0xff000000);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dp(17));
			// The placeholder is set as plain text; later text from setMessage is parsed as HTML.
			label.setText(message);
			messageView = label;
			LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			messageRow.addView(label, layoutParams);
		}

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The 24 margin on every side is what separates the message from the divider above and
		// from the button panel below.
		lp.setMargins(ResHelper.dp(24), ResHelper.dp(24), ResHelper.dp(24), ResHelper.dp(24));
		lp.addRule(RelativeLayout.BELOW, dividerId);
		rootLayout.addView(messageRow, lp);
	}

	/**
	 * Both buttons get width 0 and weight 1, so they split the row evenly whatever their labels.
	 * The outer margins are 24 and the inner ones 12, leaving a 24 gap. For example, in a row 300
	 * units wide each button is (300 - 24 - 12 - 12 - 24) / 2 = 114.
	 */
	private void buildButtonPanel() {
		buttonPanel = new RelativeLayout(context);
		buttonPanel.setId(buttonPanelId);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		{
			int orange = 0xffff7800;
			int corner = ResHelper.dp(2);
			GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{orange, orange});
			drawable.setCornerRadius(corner);
			TextView button = new TextView(context);
			button.setPadding(0, ResHelper.dp(8), 0, ResHelper.dp(8));
			button.setBackgroundDrawable(drawable);
			button.setText(confirmText);
			button.setGravity(Gravity.CENTER);
			button.setTextColor(0xffffffff);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dp(17));
			confirmButton = button;
			confirmButton.setOnClickListener(clickListener);
			LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(ResHelper.dp(24), 0, ResHelper.dp(12), ResHelper.dp(24));
			layoutParams.weight = 1;
			buttons.addView(button, layoutParams);
		}
		{
			int blue = 0xff6495ed;
			int corner = ResHelper.dp(2);
			GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{blue, blue});
			drawable.setCornerRadius(corner);
			TextView button = new TextView(context);
			button.setPadding(0, ResHelper.dp(8), 0, ResHelper.dp(8));
			button.setText(completeText);
			button.setBackgroundDrawable(drawable);
			button.setGravity(Gravity.CENTER);
			button.setTextColor(0xffffffff);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dp(17));
			completeButton = button;
			completeButton.setOnClickListener(clickListener);
			LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(ResHelper.dp(12), 0, ResHelper.dp(24), ResHelper.dp(24));
			layoutParams.weight = 1;
			buttons.addView(button, layoutParams);
		}

		RelativeLayout.LayoutParams buttonsParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonPanel.addView(buttons, buttonsParams);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The panel sits below the message row and stays in the layout while buttonRow is hidden,
		// because knowButton lives in the same panel.
		lp.addRule(RelativeLayout.BELOW, messageId);
		buttonRow = buttons;
		// Only the inner row is hidden; the panel stays in place.
		buttonRow.setVisibility(View.GONE);
		rootLayout.addView(buttonPanel, lp);
	}

	/**
	 * Shares buttonPanel with the two-button row, and setState shows exactly one of the two.
	 */
	private void buildKnowButton(){
		int orange = 0xffff7800;
		int corner = ResHelper.dp(2);
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{orange, orange});
		drawable.setCornerRadius(corner);
		TextView button = new TextView(context);
		button.setPadding(0, ResHelper.dp(8), 0, ResHelper.dp(8));
		button.setBackgroundDrawable(drawable);
		button.setText("我知道了");
		button.setGravity(Gravity.CENTER);
		button.setTextColor(0xffffffff);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dp(17));
		knowButton = button;
		knowButton.setVisibility(View.GONE);
		knowButton.setOnClickListener(clickListener);

		RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(ResHelper.dp(24), 0, ResHelper.dp(24), ResHelper.dp(24));
		layoutParams.addRule(RelativeLayout.BELOW, messageId);
		buttonPanel.addView(knowButton, layoutParams);
	}

	/**
	 * The bar's text is session text entry 12. It sits below the button panel, so it stays under
	 * whichever buttons are showing, with 24 horizontal and 18 vertical padding.
	 */
	private void buildNoticeBar() {
		noticeLayout = new LinearLayout(context);
		noticeLayout.setOrientation(LinearLayout.HORIZONTAL);
		int noticeColor = 0xffe6e5e5;
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{noticeColor, noticeColor});
		drawable.setCornerRadius(ResHelper.dp(5));
		noticeLayout.setBackgroundDrawable(drawable);

		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(ResHelper.drawable("pay_real_name_notice.png"));
		imageView.setPadding(ResHelper.dp(3), ResHelper.dp(3), ResHelper.dp(3), ResHelper.dp(3));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.width = ResHelper.dp(25);
		params.height = ResHelper.dp(25);
		params.rightMargin = ResHelper.dp(6);
		noticeLayout.addView(imageView, params);

		TextView textView = new TextView(context);
		textView.setTextColor(0xffa7a3a3);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dp(14));
		noticeText = RealNameSession.getInstance().getText(12);
		textView.setText(noticeText);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		noticeLayout.addView(textView, layoutParams);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		noticeLayout.setPadding(ResHelper.dp(24), ResHelper.dp(18), ResHelper.dp(24), ResHelper.dp(18));
		lp.addRule(RelativeLayout.BELOW, buttonPanelId);
		rootLayout.addView(noticeLayout, lp);
	}

	/**
	 * Returns the single view tree built once by initViews; every call returns the same instance.
	 */
	public View getRootView() {
		return rootLayout;
	}

	/**
	 * The show, hide and dismiss hooks do nothing extra here.
	 */
	@Override
	protected void onShow() {
	}

	@Override
	protected void onHide() {
	}

	@Override
	protected void onDismiss() {
	}

	/**
	 * State 1 shows only the acknowledge button and hides the notice bar. State 2 shows the pair
	 * of buttons and the notice bar. Any other value changes nothing, so before the first valid
	 * call both button views are GONE and the notice bar is visible.
	 */
	public void setState(int state) {
		switch (state) {
			case 1:
				knowButton.setVisibility(View.VISIBLE);
				buttonRow.setVisibility(View.GONE);
				noticeLayout.setVisibility(View.GONE);
				break;
			case 2:
				knowButton.setVisibility(View.GONE);
				buttonRow.setVisibility(View.VISIBLE);
				noticeLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Updates the stored name and the visible title together.
	 */
	public void setDefaultName(String defaultName) {
		this.defaultName = defaultName;
		nameView.setText(defaultName);
	}

	public void setMessage(String message) {
		// The raw text is stored before the conversion below, so the field keeps the original
		// newlines.
		this.message = message;
		// Newlines become <br> because HTML parsing would otherwise fold them into spaces; for
		// example, "A\nB" renders on two lines. Null or empty text becomes "".
		if (!TextUtils.isEmpty(message)) {
			message = message.replace("\n", "<br>");
		} else {
			message = "";
		}
		// When the text contains the fixed success phrase, the award banner is hidden, and on API
		// 24 and above the rendered text is also logged.
		if (message.contains("您的实名认证信息已认证成功")) {
			awardLayout.setVisibility(View.GONE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Logger.info("设置的信息为：" + Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// FROM_HTML_MODE_LEGACY matches the one-argument form used below N.
			messageView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
		} else {
			messageView.setText(Html.fromHtml(message));
		}
	}

	/**
	 * Changes only the left button; the acknowledge button keeps its own fixed label.
	 */
	public void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
		confirmButton.setText(confirmText);
	}

	/**
	 * Changes only the right button of the pair.
	 */
	public void setCompleteText(String completeText) {
		this.completeText = completeText;
		completeButton.setText(completeText);
	}

	/**
	 * Hiding uses INVISIBLE rather than GONE, so the hint keeps its space and the title row's
	 * height does not change when it is toggled.
	 */
	public void setCloseHintVisible(boolean visible) {
		if (visible) {
			closeHintView.setVisibility(View.VISIBLE);
		} else {
			closeHintView.setVisibility(View.INVISIBLE);
		}
	}

}
