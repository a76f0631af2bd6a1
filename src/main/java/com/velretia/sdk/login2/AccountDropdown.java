/*
 * Keeps a vertical, bordered panel of saved-account rows that a form embeds in its layout. show
 * rebuilds every row from the list each time and hooks both the name and the delete icon to one
 * caller listener, which tells them apart by view type. setVisible and isVisible toggle the panel
 * without rebuilding it.
 */
package com.velretia.sdk.login2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretia.sdk.login.model.Account;
import com.velretia.sdk.ui.UiStarter;

import java.util.ArrayList;

/**
 * 已保存账号的下拉列表。每行的账号名（选中）和删除图标（ImageView）都以该行的Account为tag
 */
public class AccountDropdown {
	final LinearLayout panel;

	public AccountDropdown(Context context) {
		// init runs before any scale or loadDrawable call in this class.
		UiStarter.init(context);
		panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable border = new GradientDrawable();
		border.setColor(Color.WHITE);
		border.setStroke(UiStarter.scale(1F), LoginStyles.BORDER_COLOR);
		panel.setBackgroundDrawable(border);
		panel.setVisibility(View.GONE);
	}

	public View getView() {
		return panel;
	}

	public void setVisible(int visibility) {
		panel.setVisibility(visibility);
	}

	public boolean isVisible() {
		return panel.getVisibility() == View.VISIBLE;
	}

	/**
	 * 按账号重建各行并显示；没有账号时隐藏
	 */
	public void show(ArrayList accounts, View.OnClickListener listener) {
		// Rows are cleared before the empty check so that an empty list leaves no stale rows
		// behind.
		panel.removeAllViews();
		if (accounts == null || accounts.isEmpty()) {
			panel.setVisibility(View.GONE);
			return;
		}
		Context context = panel.getContext();
		for (Object item : accounts) {
			// Every item must be an Account, or the cast throws.
			Account account = (Account) item;
			LinearLayout row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			TextView name = new TextView(context);
			name.setText(account.username);
			name.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStarter.scale(16F));
			name.setTextColor(-14737633);
			name.setGravity(Gravity.CENTER_VERTICAL);
			name.setPadding(UiStarter.scale(15F), 0, 0, 0);
			name.setTag(account);
			name.setOnClickListener(listener);
			// Zero width with weight 1 lets the name take all the width left after the fixed-width
			// delete icon.
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F));
			ImageView delete = new ImageView(context);
			delete.setImageDrawable(UiStarter.loadDrawable("base_login_btn_del.png"));
			delete.setScaleType(ImageView.ScaleType.CENTER);
			delete.setTag(account);
			delete.setOnClickListener(listener);
			row.addView(delete, new LinearLayout.LayoutParams(UiStarter.scale(40F), ViewGroup.LayoutParams.MATCH_PARENT));
			// Each row has a fixed scaled ITEM_HEIGHT, so the panel's height grows with the count;
			// for example, three accounts make it three times that height.
			panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiStarter.scale(LoginStyles.ITEM_HEIGHT)));
		}
		panel.setVisibility(View.VISIBLE);
	}
}
