/*
 * Hosts an SDK page view in an untitled Dialog whose cancel behavior and key listener are fixed at
 * construction. show attaches the view only if it has no parent, then shows the dialog and sizes
 * it. relayout can be called again after a rotation to refit the window to the new screen.
 */
package com.c3733.sdk.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

/**
 * 承载SDK页面的对话框，占屏幕的九成
 */
public final class SdkDialog {

	private final Dialog dialog;

	public SdkDialog(Context context, boolean cancelable, DialogInterface.OnKeyListener keyListener) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(cancelable);
		dialog.setOnKeyListener(keyListener);
	}

	public void show(View view) {
		// setContentView throws for a view that already has a parent, so a view that is still
		// attached is left where it is.
		if (view.getParent() == null) {
			dialog.setContentView(view);
		}
		dialog.show();
		relayout();
	}

	public void close() {
		dialog.dismiss();
	}

	public boolean isOpen() {
		return dialog.isShowing();
	}

	/** 按当前屏幕方向重新设置大小 */
	public void relayout() {
		DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
		// Integer math: a 1080×1920 screen gives a 972×1728 window.
		dialog.getWindow().setLayout(metrics.widthPixels * 9 / 10, metrics.heightPixels * 9 / 10);
	}
}
