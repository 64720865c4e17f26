/*
 * Single entry point the game calls, reached through defaultSDK. init stores the activity and init
 * listener, hands the app id and key to CoreApi, then asks the server to initialise. login and pay
 * open their views on the stored activity. The stored listeners and context are exposed through
 * getters so other SDK code can report back to the game.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.Context;

import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.net.RequestApi;
import com.c3733.sdk.core.pay.PayView;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.sdk.core.CoreApi;

/**
 * 游戏调用SDK的入口：初始化、登录、支付、登出
 */
public final class GameSDK {

	private static final GameSDK sdk = new GameSDK();

	private Activity activity;
	private OnInitListener initListener;
	private OnPaymentListener paymentListener;

	private GameSDK() {
	}

	public static GameSDK defaultSDK() {
		return sdk;
	}

	/**
	 * 初始化，结果通过listener返回
	 *
	 * @param activity 游戏的Activity
	 * @param appId    应用id
	 * @param appKey   应用密钥
	 */
	public void init(Activity activity, int appId, String appKey, OnInitListener listener) {
		// login and pay reuse this activity, so they depend on init having been called first.
		this.activity = activity;
		this.initListener = listener;
		CoreApi.create(activity, appId, appKey);
		RequestApi.requestInit(null);
	}

	/** 显示登录框 */
	public void login(OnLoginListener listener) {
		new LoginView(activity).setLoginListener(listener).showDialog();
	}

	/** 创建订单并打开收银台 */
	public void pay(PayParams params, OnPaymentListener listener) {
		// Kept so the pay result can be delivered later through getPaymentListener; each new pay
		// call replaces the previous listener.
		this.paymentListener = listener;
		new PayView(activity, params).startPay();
	}

	/** 登出当前账号 */
	public void logout() {
		RequestApi.requestLogout();
		CoreApi.logout();
	}

	public Context getContext() {
		return activity;
	}

	public OnInitListener getInitListener() {
		return initListener;
	}

	public OnPaymentListener getPaymentListener() {
		return paymentListener;
	}
}
