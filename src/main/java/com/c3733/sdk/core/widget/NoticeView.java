/*
 * Shows an announcement in a non-cancelable AlertDialog: a title, a scrolling body of fixed height
 * and a confirm button, stacked in a rounded white panel. Callers pass a notice to the chainable
 * setNotice() and then call show(). Without a notice, show() does nothing; with one, it stores the
 * notice id in preferences and then displays the dialog, which is created once and reused. The
 * confirm button is the only wired listener, and it closes the dialog.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.view.BaseFloatView;
import com.c3733.sdk.core.model.NoticeInfo;
import com.c3733.sdk.utils.PreferenceHelper;

/**
 * 公告
 *
 */
public final class NoticeView extends BaseFloatView {

	private Dialog dialog;
	private NoticeInfo notice;
	/** 标题 */
	private TextView titleView;
	/** 内容 */
	private TextView contentView;
	/** 确定按钮 */
	private Button confirmButton;

	public NoticeView(Context context) {
		super(context);
	}

	@Override
	protected final void setupTheme(Context context) {
		((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	protected final void initData(Context context) {
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected final void initViews(Context context) {
		setPadding(0, 0, 0, dp(10f));
		setBackgroundDrawable(CommonUtils.createRoundedDrawable(0xFFFFFFFF, dp(5f)));

		// 标题
		titleView = new TextView(context);
		// These ids let the RelativeLayout BELOW rules for the body and the second divider refer
		// to these views, so the two ids must differ.
		titleView.setId(0x1111);
		titleView.setPadding(dp(10f), 0, dp(10f), 0);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(18);
		titleView.setTextColor(0xFFFF6905);
		titleView.setText("公告");
		titleView.setSingleLine();
		titleView.setEllipsize(TruncateAt.MARQUEE);
		RelativeLayout.LayoutParams titleViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(40f));
		addView(titleView, titleViewLp);

		// 分割线
		View line = new View(context);
		line.setBackgroundColor(Color.LTGRAY);
		RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(0.5f));
		// The title row is 40 high and the line is 0.5 high, so a 39.5 top margin puts the line on
		// the title's bottom edge.
		lineLp.topMargin = dp(39.5f);
		addView(line, lineLp);

		// 内容
		ScrollView sv = new ScrollView(context);
		sv.setId(0x1112);
		sv.setVerticalScrollBarEnabled(false);
		sv.setPadding(dp(10f), dp(10f), dp(10f), dp(10f));
		// The body height is fixed at 140, so longer text scrolls inside it, with the scroll bar
		// hidden.
		RelativeLayout.LayoutParams svLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(140f));
		svLp.addRule(RelativeLayout.BELOW, titleView.getId());
		addView(sv, svLp);

		contentView = new TextView(context);
		contentView.setTextSize(14);
		contentView.setTextColor(0xFF767575);
		FrameLayout.LayoutParams contentViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		sv.addView(contentView, contentViewLp);

		// 分割线
		View line2 = new View(context);
		line2.setBackgroundColor(Color.LTGRAY);
		RelativeLayout.LayoutParams line2Lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(0.5f));
		line2Lp.addRule(RelativeLayout.BELOW, sv.getId());
		addView(line2, line2Lp);

		// 确定按钮
		confirmButton = new Button(context);
		confirmButton.setPadding(0, 0, 0, 0);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTextSize(16);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setText("确定");
		confirmButton.setBackgroundDrawable(CommonUtils.createPressSelector(context));
		RelativeLayout.LayoutParams confirmButtonLp = new RelativeLayout.LayoutParams(dp(85f), dp(30f));
		// Both the second divider and the button sit below the body; the 10 top margin keeps the
		// button clear of that divider.
		confirmButtonLp.addRule(RelativeLayout.BELOW, sv.getId());
		confirmButtonLp.topMargin = dp(10f);
		confirmButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(confirmButton, confirmButtonLp);
	}

	@Override
	protected final void initListeners() {
		confirmButton.setOnClickListener(this);
	}

	/**
	 * 设置公告
	 */
	public final NoticeView setNotice(NoticeInfo notice) {
		// A null notice is ignored and any earlier one is kept. An empty title keeps the current
		// title text (by default 公告), while the content is replaced even when it is null.
		if (notice != null) {
			this.notice = notice;
			if (!TextUtils.isEmpty(notice.title)) {
				titleView.setText(notice.title);
			}
			contentView.setText(notice.content);
		}
		return this;
	}

	/**
	 * 显示
	 */
	public final void show() {
		if (notice != null) {
			// Written on every show, before the dialog appears, under key notice_id in the
			// sdk_config preferences.
			PreferenceHelper.write(getContext(), "sdk_config", "notice_id", notice.id);
			if (dialog == null) {
				dialog = new AlertDialog.Builder(getContext()).create();
				// Not cancelable, so closing relies on the confirm button.
				dialog.setCancelable(false);
				// Content is set after show() because AlertDialog installs its own layout while it
				// is showing.
				dialog.show();
				dialog.setContentView(this, new RelativeLayout.LayoutParams(getPixelWith720(620), RelativeLayout.LayoutParams.WRAP_CONTENT));
			} else {
				dialog.show();
			}
		}
	}

	@Override
	public final void onClick(View view) {
		// Only the confirm button is registered here, so any click closes the dialog; it assumes
		// show() has already created it.
		dialog.dismiss();
	}

}
