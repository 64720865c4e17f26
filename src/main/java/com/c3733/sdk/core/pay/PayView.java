/*
 * Hosts the pay screen inside an SdkDialog: a ViewStack over a full-size content layout starts
 * with the recharge center view, and other views are pushed on top with zoom animations. startPay
 * shows the loading indicator, sends the create-order request whose callback fills payParams and
 * calls contentView, and shows the dialog. Back presses go first to the top view, then pop the
 * stack or, at the root, cancel the payment and close the dialog.
 */
package com.c3733.sdk.core.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import com.sdk.core.CommonUtils;
import com.sdk.core.CoreApi;
import com.c3733.sdk.core.net.RequestApi;
import com.c3733.sdk.core.pay.view.RechargeInstructionView;
import com.c3733.sdk.core.pay.view.RechargeCenterView;
import com.c3733.sdk.core.pay.view.RechargeRecordView;
import com.c3733.sdk.core.util.ToastHelper;
import com.c3733.sdk.core.util.ViewStack;
import com.c3733.sdk.core.widget.SdkDialog;
import com.c3733.sdk.params.PayParams;

public final class PayView extends FrameLayout implements DialogInterface.OnKeyListener {

	/**
	 * Shared with JavaScriptInterface and the request callbacks, which read and write its order
	 * fields.
	 */
	public PayParams payParams;

	private SdkDialog dialog;

	private Activity activity;
	private ViewGroup contentLayout;
	private ViewStack viewManager;
	/**
	 * Package-visible so CreateOrderCallback can call submitOrder on it.
	 */
	RechargeCenterView contentView;

	public PayView(Activity activity, PayParams payParams) {
		super(activity);
		this.activity = activity;
		this.payParams = payParams;
		this.contentLayout = new FrameLayout(activity);
		this.contentLayout.setPadding(0, 0, 0, 0);
		LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayoutParams.gravity = Gravity.CENTER;
		this.addView(this.contentLayout, contentLayoutParams);
		this.viewManager = new ViewStack(this.contentLayout);
		this.contentView = new RechargeCenterView(this, activity);
		this.viewManager.setView(this.contentView);
	}

	public void showRecordView() {
		this.viewManager.pushView(new RechargeRecordView(this, this.getContext()), CommonUtils.zoomOutAnimation(), CommonUtils.zoomInAnimation());
	}

	public void pushView(View view) {
		this.viewManager.pushView(view, CommonUtils.zoomOutAnimation(), CommonUtils.zoomInAnimation());
	}

	public void showInstructionView() {
		this.viewManager.pushView(new RechargeInstructionView(this, this.getContext()), CommonUtils.zoomOutAnimation(), CommonUtils.zoomInAnimation());
	}

	/**
	 * 有上级页面时带动画返回，否则取消支付并关闭窗口
	 */
	public void goBack() {
		// Popping scales the leaving view from 1.0 to 1.2 over 300 ms while fading it out, and
		// scales the revealed view from 0.8 to 1.0 while fading it in.
		if (this.viewManager.canGoBack()) {
			AnimationSet leaveAnimation = new AnimationSet(true);
			leaveAnimation.addAnimation(CommonUtils.createScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, 300L, false, 0, Animation.RESTART));
			leaveAnimation.addAnimation(CommonUtils.fadeOutAnimation());
			AnimationSet enterAnimation = new AnimationSet(true);
			enterAnimation.addAnimation(CommonUtils.createScaleAnimation(0.8F, 1.0F, 0.8F, 1.0F, 300L, false, 0, Animation.RESTART));
			enterAnimation.addAnimation(CommonUtils.fadeInAnimation());
			this.viewManager.popView(leaveAnimation, enterAnimation);
		} else {
			// At the root the stack is destroyed, the cancel reported and the dialog closed; this
			// relies on startPay having created the dialog.
			this.viewManager.destroy();
			CoreApi.payCancel();
			this.dialog.close();
		}
	}

	public Activity getActivity() {
		return this.activity;
	}

	public void startPay() {
		ToastHelper.show(activity);
		RequestApi.requestPay(this.payParams, new CreateOrderCallback(this));
		// The dialog is created once and reused on later calls.
		if (this.dialog == null) {
			this.dialog = new SdkDialog(this.getContext(), false, this);
		}
		this.dialog.show(this);
	}

	public void dismiss() {
		// A no-op when startPay has not run or the dialog is already closed, so callbacks may call
		// it more than once.
		if (this.dialog != null && this.dialog.isOpen()) {
			this.dialog.close();
		}

	}

	protected void onConfigurationChanged(Configuration newConfig) {
		if (this.dialog != null) {
			// Relayouts the dialog for the new configuration before passing the change on.
			this.dialog.relayout();
		}
		super.onConfigurationChanged(newConfig);
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		View view = this.viewManager.currentView();
		if (view != null && view.onKeyDown(keyCode, event)) {
			return true;
		} else {
			// onKey receives both down and up events; acting only on ACTION_DOWN makes one back
			// press go back one level.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				this.goBack();
				return true;
			} else {
				return false;
			}
		}
	}

}
