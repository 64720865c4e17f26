/*
 * Counts logo taps inside a two-second window kept on the LoginRowView; the fifth tap in one
 * window turns Logger on and resets the count.
 */
package com.c3733.sdk.core.account;

import android.view.View;

import com.c3733.sdk.core.util.Logger;

/** 2秒内连续点击标志5次，打开日志 */
final class LogoClickListener implements View.OnClickListener {

	private final LoginRowView owner;

	LogoClickListener(LoginRowView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		// The window does not slide: taps at 0, 0.5, 1, 1.5 and 1.9 s reach five, but a tap 2.1 s
		// after the window started opens a new one at count 1.
		if (now - owner.startTime > 2000) {
			owner.startTime = now;
			owner.count = 0;
		}
		owner.count++;
		if (owner.count >= 5) {
			owner.count = 0;
			Logger.enabled = true;
		}
	}
}
