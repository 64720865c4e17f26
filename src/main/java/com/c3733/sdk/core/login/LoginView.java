/*
 * Hosts the login flow inside a dialog: a FrameLayout holds a centred container whose ViewStack
 * starts at LoginPanel and takes pages such as registration, loading and the bind prompt. When a
 * saved name and password are found and the network is available, a LoadingView is pushed during
 * construction and started with that account. Child views call back into onLoginSuccess, shake,
 * dismissDialog and cancelLogin. Key events from the dialog go first to the current page and
 * otherwise fall back to cancelLogin. Registration pages are created once per class name and kept
 * in an LruCache, and setCache/getCache store arbitrary values in a plain map.
 */
package com.c3733.sdk.core.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.sdk.core.CoreApi;
import com.c3733.sdk.core.model.UserAccount;
import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.account.BindTipView;
import com.c3733.sdk.core.account.LoadingView;
import com.c3733.sdk.core.account.LoginPanel;
import com.c3733.sdk.core.account.PhoneRegisterPanel;
import com.c3733.sdk.core.account.RegisterView;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ViewStack;
import com.c3733.sdk.core.util.AccountStorage;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.utils.PreferenceHelper;

import java.util.HashMap;

/**
 * ①启动后快速登录
 */
public final class LoginView extends FrameLayout implements DialogInterface.OnKeyListener {
	private Dialog dialog;
	private ViewStack viewStack;
	private ViewGroup container; // container of viewStack
	private LruCache<String, View> viewCache;
	private HashMap cache = new HashMap();
	private OnLoginListener loginListener;

	public LoginView(Context context) {
		super(context);
		((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		viewCache = new LruCache<String, View>(512);
		container = new FrameLayout(context);
		container.setPadding(0, 0, 0, 0);
		int minEdge = Math.min(context.getResources().getDisplayMetrics().widthPixels, context
				.getResources().getDisplayMetrics().heightPixels);
		// The width is a fixed fraction of the shorter screen edge; for example, 1080 × 0.8611111
		// truncates to 929 pixels. The fallback of 1 replaces a zero or negative result.
		int width = (int) (minEdge * 0.8611111f);
		LayoutParams params = new LayoutParams(width > 0 ? width : 1, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		this.addView(container, params);
		viewStack = new ViewStack(container);
		LoginPanel loginPanel = new LoginPanel(this, context);
		// LoginPanel is set first, so a quick-login LoadingView sits above it and cancelLogin can
		// pop back to it.
		viewStack.setView(loginPanel);

		// ①
		UserAccount info = null;
		if ((info = this.loadSavedUser()) != null) {
			// 连接网络，快速登录
			if (CommonUtils.isNetworkAvailable(context)) {
				Logger.debug("QuickLogin", "user name：" + info.name);
				LoadingView loading = new LoadingView(this, context);
				viewStack.setView(loading);
				loading.start(info);
			}
		}

	}

	public final LoginView setLoginListener(OnLoginListener loginListener) {
		this.loginListener = loginListener;
		return this;
	}

	public final void release() {
		viewStack.resetToRoot();
	}

	public final UserAccount loadSavedUser() {
		UserAccount info = null;
		String name = PreferenceHelper.readString(this.getContext(),
				"sdk_config", "username");
		String pwd = CommonUtils.decrypt(PreferenceHelper.readString(this.getContext(),
				"sdk_config", "pwd"));
		// A user is returned only when both values are non-empty; otherwise the result is null and
		// no quick login starts.
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
			info = new UserAccount();
			info.name = name;
			info.password = pwd;
		}
		return info;
	}

	public final void onLoginSuccess(UserAccount loginInfo) {
		AccountStorage.saveAccount(loginInfo);
		AccountStorage.backupToInternal(this.getContext());
		// The name and encrypted password are written back to preferences, so loadSavedUser can
		// find them on the next start.
		PreferenceHelper.write(this.getContext(), "sdk_config",
				"username", loginInfo.name);
		PreferenceHelper.write(this.getContext(), "sdk_config",
				"pwd", CommonUtils.encrypt(loginInfo.password));
		CoreApi.loginSuccess(loginInfo);
		CoreApi.showFloat();
		// 已登录
		if (loginListener != null) {
			LoginCallback callback = new LoginCallback();
			callback.mem_id = loginInfo.userId;
			// The token given to the listener comes from CoreApi.sdkParam, not from
			// loginInfo.userToken.
			callback.user_token = CoreApi.sdkParam.token;
			loginListener.loginSuccess(callback);
		}

		// 已绑定
		if (loginInfo.isBinded) {
			this.dismissDialog();
			return;
		}
		// 未绑定
		int tip_count = PreferenceHelper.readInt(this.getContext(),
				"sdk_config", "login_count", 0);
		// The counter cycles through 0, 1 and 2. A read of 0 shows the prompt and stores 1; a read
		// of 1 closes and stores 2; a read of 2 closes, reaches 3 and stores 0. An unbound account
		// therefore sees the prompt on every third login.
		if (tip_count == 0) {
			Logger.debug("showBindTip");
			BindTipView bindTip = new BindTipView(this, this.getContext());
			viewStack.setView(bindTip);
		} else {
			this.dismissDialog();
		}
		tip_count++;
		PreferenceHelper.write(this.getContext(), "sdk_config",
				"login_count", tip_count >= 3 ? 0 : tip_count);
	}

	public final void shake() {
		View v = container;
		int max_px = 5;
		// Moves from minus to plus the dpToPx value of max_px. Seven repeats in REVERSE mode give
		// 8 passes of 10 ms, about 80 ms of shaking.
		TranslateAnimation move = new TranslateAnimation(-CommonUtils.dpToPx(v.getContext(),
				max_px), CommonUtils.dpToPx(v.getContext(), max_px), 0, 0);
		move.setRepeatCount(7);
		move.setInterpolator(new LinearInterpolator());
		move.setRepeatMode(Animation.REVERSE);
		move.setDuration(10);
		v.startAnimation(move);
	}

	public final void showDialog() {
		// The dialog is built once and reused. show runs before setContentView, and the window
		// settings below are applied after it.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this.getContext()).create();
			dialog.setCancelable(false);
			dialog.setOnKeyListener(this);
			dialog.show();
			dialog.setContentView(this, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			// Clearing FLAG_ALT_FOCUSABLE_IM lets input fields in the pages interact with the soft
			// keyboard, which is also requested visible.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			dialog.getWindow().setGravity(Gravity.CENTER);
		} else {
			dialog.show();
		}
	}

	public final void dismissDialog() {
		// Does nothing when the dialog was never created or is already hidden.
		if (dialog != null && dialog.isShowing()) {
			viewStack.destroy();
			dialog.dismiss();
		}
	}

	public final void cancelLogin() {
		// With a page beneath the current one, this only pops. At the root, the listener hears
		// loginCancel and the dialog closes. The root branch uses dialog without a null check, so
		// showDialog must have run first.
		if (viewStack.canGoBack()) {
			viewStack.popView(null, null);
		} else {
			if (this.loginListener != null) {
				this.loginListener.loginCancel();
			}
			viewStack.destroy();
			dialog.dismiss();
		}
	}

	@Override
	public final boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
		View current = viewStack.currentView();
		boolean result = false;
		if (current != null) {
			// LoadingView and BindTipView consume the back press themselves, so only unconsumed
			// back-down events reach cancelLogin.
			result = current.onKeyDown(keyCode, event);
		}
		if (!result) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				this.cancelLogin();
				result = true;
			}
		}
		return result;
	}

	private View obtainPage(String tag) {
		View view = viewCache.get(tag);
		// Only the PhoneRegisterPanel and RegisterView tags build a page. The page is then cached,
		// so repeat visits reuse the same instance and its state.
		if (view == null) {
			if (tag.equals(PhoneRegisterPanel.class.getName())) {
				view = new PhoneRegisterPanel(this, this.getContext());
			} else if (tag.equals(RegisterView.class.getName())) {
				view = new RegisterView(this, this.getContext());
			}
			viewCache.put(tag, view);
		}
		return view;
	}

	public final void showPhoneRegister() {
		PhoneRegisterPanel phoneRegister = (PhoneRegisterPanel) this.obtainPage(PhoneRegisterPanel.class
				.getName());
		viewStack.setView(phoneRegister);
	}

	public final void showUserRegister() {
		RegisterView registerView = (RegisterView) this.obtainPage(RegisterView.class.getName());
		// One cached RegisterView serves both user and one-key registration; the switch call
		// selects the mode before the view is shown.
		registerView.switchToUser();
		viewStack.setView(registerView);
	}

	public final void showOneKeyRegister() {
		RegisterView registerView = (RegisterView) this.obtainPage(RegisterView.class.getName());
		registerView.switchToOneKey();
		viewStack.setView(registerView);
	}

	public final void setCache(String key, Object value) {
		Logger.debug("setCache", "key=" + key + ";value=" + value);
		// Values stay for the life of this LoginView and are logged on every put and get.
		cache.put(key, value);
	}

	public final Object getCache(String key) {
		Logger.debug("getCache", key);
		return cache.get(key);
	}
}
