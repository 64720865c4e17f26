/*
 * Static hub of SDK state. sdkParam holds the request parameters, userInfo the logged-in account
 * and floatView the float icon on screen. create fills the app id, key and device info and makes
 * the instance that getCoreApi returns. loginSuccess and logout set and clear the user, and
 * showFloat adds the icon unless one is already recorded. The pay methods forward results to the
 * game's OnPaymentListener. All fields are static and unsynchronized.
 */
package com.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.model.UserAccount;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.resource.ResourceLoader;
import com.c3733.sdk.listener.OnPaymentListener;

/**
 * SDK核心状态：请求参数、当前用户，以及登录、支付结果的去向
 */
public final class CoreApi {

	/** 请求参数：游戏初始化时给出的应用参数，以及会话中取得的值 */
	public static final class SdkParam {
		/** 会话id，服务器连通检测(SessionRequest)时从cookie中取得 */
		public String session;
		/** 初始化取得的token */
		public String token;
		/** 初始化返回的地址标识，用于查询城市 */
		public String label;
		/** 城市id，作为签名标记(ac)发送 */
		public String tag = "";
		/**
		 * Defaults to an empty string rather than null, like most string fields here.
		 */
		public String userId = "";
		/** 应用id */
		public int appId;
		/** 应用密钥 */
		public String signKey = "";
		/** 请求加密的密钥，与服务器共有 */
		public char[] cipherKey = "q3Xv9Lm2Tz".toCharArray();
		public String customTag = "";
		/** 渠道id */
		public String agentId = "";
		/** 平台币汇率：金额 x 汇率 = 平台币 */
		public float rate = 10;
		/** 设备信息 */
		public CommonUtils util = new CommonUtils();
	}

	/**
	 * One shared object made at class load. create changes its fields but never replaces it, so
	 * references taken earlier stay valid.
	 */
	public static final SdkParam sdkParam = new SdkParam();

	private static CoreApi coreApi;
	private static UserAccount userInfo;
	private static View floatView;

	private CoreApi() {
	}

	/** 初始化：记下应用参数和设备信息，创建核心实例 */
	public static CoreApi create(Context context, int appId, String appKey) {
		sdkParam.appId = appId;
		sdkParam.signKey = appKey;
		// Replaces the CommonUtils made by the field default, which has no context, with one built
		// from the context.
		sdkParam.util = new CommonUtils(context);
		// Each call makes a new instance and drops the one before.
		coreApi = new CoreApi();
		return coreApi;
	}

	public static CoreApi getCoreApi() {
		return coreApi;
	}

	/** 初始化失败，会话作废 */
	public void initFailure() {
		// Clears only the session values; the app id, key and user are kept.
		sdkParam.session = null;
		sdkParam.token = null;
	}

	public static UserAccount getUserInfo() {
		return userInfo;
	}

	public static void loginSuccess(UserAccount account) {
		userInfo = account;
	}

	/** 可在任意线程调用：浮点在主线程移除 */
	public static void logout() {
		// The user is cleared at once on the calling thread; only the view removal waits for the
		// UI thread.
		userInfo = null;
		final View icon = floatView;
		// The field is cleared before the removal is posted, so a later showFloat can add a new
		// icon while the queued task still removes the old one.
		floatView = null;
		if (icon != null) {
			((Activity) icon.getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Skips the removal if the icon has already left its parent.
					if (icon.getParent() != null) {
						((ViewGroup) icon.getParent()).removeView(icon);
					}
				}
			});
		}
	}

	/** 在游戏界面上显示浮点，点击打开浮点页面 */
	public static void showFloat() {
		// A non-Activity context throws ClassCastException here. Unlike logout, this method
		// changes views directly, so it must run on the UI thread.
		final Activity activity = (Activity) GameSDK.defaultSDK().getContext();
		// Keeps to one icon: repeated calls do nothing until logout clears the field.
		if (floatView != null) {
			return;
		}
		ImageView icon = new ImageView(activity);
		icon.setImageBitmap(ResourceLoader.loadBitmap("logo"));
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The float URL and the parameter bytes are read on each click, so they reflect
				// the state at that moment.
				CommonUtils.showWebDialog(activity, "", ApiResponse.getFloatUrl(), CommonUtils.buildParamBytes());
			}
		});
		int size = CommonUtils.dpToPx(activity, 48);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// 48dp square, at the left edge and vertically centered, added last so it draws above the
		// game's views.
		content.addView(icon, new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));
		floatView = icon;
	}

	public static void paySuccess(String message) {
		// Each pay method reads the listener at call time; with none set, the result is dropped.
		OnPaymentListener listener = GameSDK.defaultSDK().getPaymentListener();
		if (listener != null) {
			listener.paySuccess(message);
		}
	}

	public static void payError(String message) {
		OnPaymentListener listener = GameSDK.defaultSDK().getPaymentListener();
		if (listener != null) {
			listener.payError(message);
		}
	}

	public static void payCancel() {
		OnPaymentListener listener = GameSDK.defaultSDK().getPaymentListener();
		if (listener != null) {
			listener.payCancel();
		}
	}

	/** SDK版本 */
	public static PackageInfo getVersion() {
		// Built by hand, so it reports the fixed SDK version rather than the host app's.
		PackageInfo version = new PackageInfo();
		version.versionName = "1.0.0";
		version.versionCode = 1;
		return version;
	}
}
