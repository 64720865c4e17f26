/*
 * Shows one shared loading dialog with progress and text, and makes sure the dialog is created and
 * updated on the main thread. setContext must be called with an Activity before the first
 * updateProgress, because the dialog is built from that context. dismiss drops the dialog, so the
 * next update builds a new one.
 */
package com.c3733.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.widget.LoadingDialog;

public final class LoadingManager {

	private Context context;
	private static LoadingManager instance;
	LoadingDialog dialog;
	private Handler handler = new Handler(Looper.getMainLooper());

	private LoadingManager() {
	}

	public static LoadingManager getInstance() {
		if (instance == null) {
			instance = new LoadingManager();
		}
		return instance;
	}

	final void createDialog() {
		dialog = new LoadingDialog(context);
		dialog.show();
	}

	public final synchronized void updateProgress(int progress, String tip, String status) {

		if (Looper.myLooper() == Looper.getMainLooper()) {
			if (dialog == null) {
				createDialog();
			}
			dialog.updateProgress(progress, tip, status);

		} else {
			// Off the main thread, the update is posted to the main looper as a ShowDialogTask
			// instead of touching the dialog directly.
			handler.post(new ShowDialogTask(this, progress, tip, status));
		}
	}

	public final void setContext(Context context) {
		if (context instanceof Activity) {
			this.context = context;
		} else {
			// Any context that is not an Activity is rejected, because a dialog needs an Activity
			// window to attach to.
			throw new RuntimeException("context should be an Activity");
		}
	}

	public final void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
