/*
 * Builds the prompt shown after a login whose account is not linked to a phone. It holds a title,
 * a message and two stacked buttons, each placed below the previous one by a RelativeLayout rule
 * that refers to a view id. Either button, or the back key, closes the owning LoginView dialog
 * through dismissDialog. Only the bind button then opens a web dialog at the bind-mobile URL. The
 * view keeps no state beyond its widgets and the parent reference passed in at construction.
 */
package com.c3733.sdk.core.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.view.BaseFloatView;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.net.ApiResponse;

/**
 * 未绑定登录提示框
 */
@SuppressLint("ResourceAsColor")
public final class BindTipView extends BaseFloatView {
	private TextView title;
	private TextView message;
	private Button bindButton;
	private Button laterButton;
	private LoginView loginView; // 父视图

	public BindTipView(LoginView login, Context context) {
		super(context);
		loginView = login;
	}

	@Override
	protected final void initViews(Context context) {
		// Fixed width and a height that follows the content, centred when the parent is a
		// FrameLayout.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(260),
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		setLayoutParams(params);
		setBackgroundColor(0x88000000);
		setPadding(dp(20), dp(15), dp(20), dp(40));

		// 标题
		title = new TextView(context);
		// Ids exist so that the BELOW rules of later children can anchor to this view. laterButton
		// gets none because nothing is placed below it.
		title.setId(0x1001);
		title.setTextColor(Color.WHITE);
		title.setTextSize(24);
		title.setText("账号安全提示");
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(title, titleParams);

		// 提示
		message = new TextView(context);
		message.setId(0x1002);
		message.setTextColor(Color.WHITE);
		message.setTextSize(16);
		message.setLineSpacing(dp(5), 1);
		message.setText("您当前的帐号安全性较低,请尽快将您的帐号关联手机,关联帐号后即可使用手机找回帐号和密码");
		RelativeLayout.LayoutParams msgParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		msgParams.addRule(RelativeLayout.BELOW, title.getId());
		msgParams.topMargin = dp(30);
		addView(message, msgParams);

		// 绑定
		bindButton = new Button(context);
		bindButton.setPadding(0, 0, 0, 0);
		bindButton.setGravity(Gravity.CENTER);
		bindButton.setId(0x1003);
		bindButton.setTextColor(Color.BLACK);
		bindButton.setTextSize(14);
		bindButton.setText("现在关联");
		// The pressed state is added first so it is matched before the empty state set. The empty
		// set acts as the default and matches every state.
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed },
				CommonUtils.createRoundedDrawable(Color.LTGRAY, dp(5)));
		bg.addState(new int[] {}, CommonUtils.createRoundedDrawable(Color.WHITE, dp(5)));
		bindButton.setBackgroundDrawable(bg);
		RelativeLayout.LayoutParams bindParams = new RelativeLayout.LayoutParams(dp(140), dp(36));
		bindParams.addRule(RelativeLayout.BELOW, message.getId());
		bindParams.topMargin = dp(20);
		bindParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(bindButton, bindParams);

		// 稍后
		laterButton = new Button(context);
		laterButton.setPadding(0, 0, 0, 0);
		laterButton.setGravity(Gravity.CENTER);
		laterButton.setTextColor(Color.BLACK);
		laterButton.setText("以后再说");
		laterButton.setTextSize(14);
		// Each button gets its own StateListDrawable, since a drawable tracks the pressed state of
		// the view it is drawn for.
		bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed },
				CommonUtils.createRoundedDrawable(Color.LTGRAY, dp(5)));
		bg.addState(new int[] {}, CommonUtils.createRoundedDrawable(Color.WHITE, dp(5)));
		laterButton.setBackgroundDrawable(bg);
		RelativeLayout.LayoutParams laterParams = new RelativeLayout.LayoutParams(dp(140), dp(36));
		laterParams.addRule(RelativeLayout.BELOW, bindButton.getId());
		laterParams.topMargin = dp(20);
		laterParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(laterButton, laterParams);
	}

	@Override
	protected final void initData(Context context) {

	}

	@Override
	protected final void initListeners() {
		bindButton.setOnClickListener(this);
		laterButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		// The dialog is dismissed first for both buttons, so the later button needs no branch of
		// its own.
		loginView.dismissDialog();
		if (v == bindButton) {
			// Opened with this view's context after the login dialog has closed, passing the bind
			// URL and the parameters from CommonUtils.buildParamBytes.
			CommonUtils.showWebDialog(this.getContext(), "绑定手机",
					ApiResponse.getBindMobileUrl(), CommonUtils.buildParamBytes());// bind
		}

	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			loginView.dismissDialog();
			result = true;
		}
		return result;
	}

}
