/*
 * Shows the quick-login progress card: a spinning image with text, the saved user name, and a
 * switch-account row. start stores the account and posts message 1 to timeoutHandler with a 2000
 * ms delay. requestLogin sends the saved name and password with a LoadingCallback, which reads the
 * package-private loginInfo, cancelled and loginView fields. stopLoading is reached from the
 * switch row, the back key or a failed response. It removes the pending message, marks the view
 * cancelled so that late responses are ignored, and asks LoginView to cancel.
 */
package com.c3733.sdk.core.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.view.BaseFloatView;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.model.UserAccount;
import com.c3733.sdk.core.net.RequestApi;
import com.c3733.sdk.core.resource.ResourceLoader;

@SuppressLint("ResourceAsColor")
public final class LoadingView extends BaseFloatView {
	private TextView switchButton;
	private TextView welcomeText;// 欢迎文字
	private ImageView spinner; // 转动的加载框
	private TextView loadingText; // 正在登录文字

	// handler
	@SuppressLint("HandlerLeak")
	private Handler timeoutHandler = new LoginHandler(this);

	public LoadingView(LoginView loginView, Context context) {
		super(context);
		// loginView is assigned only after super(context) returns, so code run from the base
		// constructor cannot rely on it.
		this.loginView = loginView;
	}

	// 用保存的账号密码请求登录
	static void requestLogin(LoadingView loadingView) {
		RequestApi.requestLogin(loadingView.loginInfo.name, loadingView.loginInfo.password,
				new LoadingCallback(loadingView));
	}

	@Override
	protected final void initViews(Context context) {
		setBackgroundDrawable(CommonUtils.createRoundedDrawable(0xff555555, dp(10)));
		LinearLayout loader = new LinearLayout(context);
		loader.setOrientation(LinearLayout.HORIZONTAL);
		loader.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams loaderParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, dp(40));
		loaderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loaderParams.topMargin = dp(5);
		addView(loader, loaderParams);

		spinner = new ImageView(context);
		spinner.setScaleType(ImageView.ScaleType.FIT_XY);
		spinner.setImageBitmap(ResourceLoader.loadBitmap("loading"));
		LinearLayout.LayoutParams spParams = new LinearLayout.LayoutParams(dp(36), dp(36));
		loader.addView(spinner, spParams);

		loadingText = new TextView(context);
		loadingText.setTextColor(Color.WHITE);
		loadingText.setTextSize(15);
		loadingText.setText("正在登录");
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvParams.leftMargin = dp(5);
		loader.addView(loadingText, tvParams);

		welcomeText = new TextView(context);
		welcomeText.setId(0x1222);
		welcomeText.setTextSize(15);
		welcomeText.setTextColor(0xffff6905);
		// Placeholder suffix; start replaces the whole text with the user name prepended.
		welcomeText.setText(",欢迎回来");
		RelativeLayout.LayoutParams welParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		welParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		welParams.topMargin = dp(50);
		addView(welcomeText, welParams);

		View separator = new View(context);
		separator.setBackgroundColor(0xff767575);
		RelativeLayout.LayoutParams sepParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dp(1));
		// The separator and switchButton use the same anchor and margin, so the thin line lies
		// along the top edge of the switch row.
		sepParams.addRule(RelativeLayout.BELOW, welcomeText.getId());
		sepParams.topMargin = dp(5);
		addView(separator, sepParams);

		switchButton = new TextView(context);
		switchButton.setTextSize(15);
		switchButton.setTextColor(Color.WHITE);
		switchButton.setText("切换账号");
		switchButton.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams stParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dp(40));
		stParams.addRule(RelativeLayout.BELOW, welcomeText.getId());
		stParams.topMargin = dp(5);
		addView(switchButton, stParams);

	}

	@Override
	protected final void initData(Context context) {
		// Rotates from 0 to 359 degrees about the image centre. With a linear interpolator, a 1000
		// ms duration and infinite RESTART repeats, this gives one steady turn per second.
		RotateAnimation ra = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		ra.setInterpolator(new LinearInterpolator());
		ra.setRepeatCount(Animation.INFINITE);
		ra.setRepeatMode(RotateAnimation.RESTART);
		ra.setDuration(1000);
		spinner.startAnimation(ra);
	}

	@Override
	protected final void initListeners() {
		switchButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		if (v == switchButton) {
			// Same path as the back key: the view stops, and LoginView.cancelLogin decides whether
			// to pop back or close.
			this.stopLoading();
		}

	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Consuming the back press keeps LoginView.onKey from calling cancelLogin a second
			// time, since stopLoading already calls it.
			this.stopLoading();
			result = true;
		}
		return result;
	}

	UserAccount loginInfo;
	/**
	 * Set only by stopLoading. LoadingCallback drops every response while it is true.
	 */
	boolean cancelled;
	LoginView loginView;

	public final void start(UserAccount loginInfo) {
		this.loginInfo = loginInfo;
		Message msg = timeoutHandler.obtainMessage();
		msg.what = 1;
		timeoutHandler.sendMessageDelayed(msg, 2000);
		// For example, the name "abc" gives "abc,欢迎回来".
		welcomeText.setText(loginInfo.name + ",欢迎回来");
	}

	public final void stopLoading() {
		timeoutHandler.removeMessages(1);
		cancelled = true;
		// Ends the infinite rotation started in initData.
		spinner.clearAnimation();
		loginView.cancelLogin();
	}
}
