/*
 * Carries one progress value, tip and status and passes them to LoadingManager.updateProgress when
 * run, so the update can be posted as a task.
 */
package com.c3733.sdk.core.util;

/** 在主线程更新进度框 */
final class ShowDialogTask implements Runnable {

	private final LoadingManager manager;
	private final int progress;
	private final String tip;
	private final String status;

	ShowDialogTask(LoadingManager manager, int progress, String tip, String status) {
		this.manager = manager;
		this.progress = progress;
		this.tip = tip;
		this.status = status;
	}

	@Override
	public void run() {
		manager.updateProgress(progress, tip, status);
	}
}
