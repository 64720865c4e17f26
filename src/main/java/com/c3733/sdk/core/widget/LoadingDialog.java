/*
 * Wraps an untitled, non-cancelable Dialog that stacks a tip line, a horizontal progress bar and a
 * status line. Callers show it, push values through updateProgress and dismiss it. These are plain
 * Android widgets, so updates must run on the main thread.
 */
package com.c3733.sdk.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sdk.core.CommonUtils;

/**
 * 游戏的进度框：进度条、提示和状态
 */
public final class LoadingDialog {

	private final Dialog dialog;
	private final ProgressBar progressBar;
	private final TextView tipView;
	private final TextView statusView;

	public LoadingDialog(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back presses and outside touches leave it open; only dismiss closes it.
		dialog.setCancelable(false);
		int padding = CommonUtils.dpToPx(context, 15);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundDrawable(CommonUtils.createRoundedDrawable(0xFF555555, CommonUtils.dpToPx(context, 5)));
		tipView = new TextView(context);
		tipView.setTextColor(Color.WHITE);
		tipView.setTextSize(15);
		layout.addView(tipView);
		// The horizontal style gives a bar that shows progress; the default style is an
		// indeterminate spinner.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Progress is a percentage: 45 fills 45% of the 240dp bar.
		progressBar.setMax(100);
		layout.addView(progressBar, new LinearLayout.LayoutParams(CommonUtils.dpToPx(context, 240), LinearLayout.LayoutParams.WRAP_CONTENT));
		statusView = new TextView(context);
		statusView.setTextColor(0xFFDDDDDD);
		statusView.setTextSize(13);
		layout.addView(statusView);
		dialog.setContentView(layout);
	}

	public void show() {
		dialog.show();
	}

	public void updateProgress(int progress, String tip, String status) {
		// ProgressBar clamps values to 0..100 here.
		progressBar.setProgress(progress);
		tipView.setText(tip);
		statusView.setText(status);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
