/*
 * Shows a blocking wait indicator: a rounded dark translucent panel with a spinning icon above a
 * one-line message. It is hosted in an AlertDialog that show() creates once and reuses. Each
 * show() starts a new endless rotation, and this view's own dismiss callback clears it.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.view.BaseFloatView;
import com.c3733.sdk.core.resource.ResourceLoader;

/**
 * 加载提示框
 *
 */
@SuppressLint("ResourceAsColor")
public final class LoadingView extends BaseFloatView implements OnDismissListener {

	/**
	 * Null until the first show(), so isShowing() and dismiss() expect show() to have run already.
	 */
	private Dialog dialog;
	private ImageView iconView;
	private TextView messageView;
	private boolean shown = false;

	/**
	 * The context is cast to Activity, so any other Context type throws ClassCastException.
	 */
	public LoadingView(Context context) {
		super(context);
		((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	protected final void initData(Context context) {
		// 不需要实现
	}

	@Override
	protected final void initViews(Context context) {
		setBackgroundDrawable(CommonUtils.createRoundedDrawable(0x88000000, dp(5f)));
		setPadding(dp(10f), dp(10f), dp(10f), dp(10f));

		iconView = new ImageView(context);
		iconView.setScaleType(ScaleType.FIT_XY);
		iconView.setImageBitmap(ResourceLoader.loadBitmap("waiting"));
		RelativeLayout.LayoutParams iconViewLp = new RelativeLayout.LayoutParams(dp(30.0f), dp(30f));
		iconViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(iconView, iconViewLp);

		messageView = new TextView(context);
		messageView.setTextSize(14);
		messageView.setTextColor(Color.WHITE);
		messageView.setSingleLine();
		messageView.setText("请稍后...");
		RelativeLayout.LayoutParams messageViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The icon is 30 high and the message's top margin is 40, which leaves a 10 gap between
		// the icon and the text.
		messageViewLp.topMargin = dp(40f);
		messageViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(messageView, messageViewLp);
	}

	@Override
	protected final void initListeners() {
		// 不需要实现
	}

	@Override
	public final void onClick(View v) {
		// 不需要实现
	}

	/**
	 * 设置加载提示
	 */
	public final void setMessage(String message) {
		messageView.setText(message);
	}

	/**
	 * 显示
	 */
	public final void show() {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext()).create();
			// Back-key cancelling is off, so the indicator stays up until dismiss() is called.
			dialog.setCancelable(false);
			dialog.setOnDismissListener(this);
			// AlertDialog installs its own layout while it is showing, so the content view is
			// replaced only after show(); setting it earlier would be overwritten.
			dialog.show();
			dialog.setContentView(this, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		} else {
			dialog.show();
		}

		// Rotates around the icon's centre from 0 to 359 degrees in 1000 ms, linearly and
		// restarting forever; ending short of 360 keeps the same angle from showing twice at the
		// wrap.
		Animation anim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(1000);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.RESTART);
		iconView.startAnimation(anim);
	}

	/**
	 * 判断加载提示框是否正在显示
	 */
	public final boolean isShowing() {
		return dialog.isShowing();
	}

	/**
	 * 隐藏
	 */
	public final void dismiss() {
		dialog.dismiss();
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		iconView.clearAnimation();
	}

}
