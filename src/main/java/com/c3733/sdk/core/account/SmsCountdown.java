/*
 * Sixty-second countdown ticking each second that shows the seconds left on the panel's send-code
 * button, then makes the button clickable again with a grey colour and its get-code label.
 */
package com.c3733.sdk.core.account;

import android.os.CountDownTimer;

/** 验证码发送后60秒内不能再次获取 */
final class SmsCountdown extends CountDownTimer {

	private final PhoneRegisterPanel panel;

	SmsCountdown(PhoneRegisterPanel panel) {
		super(60000, 1000);
		this.panel = panel;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so e.g. 59400 ms left shows 59.
		panel.sendCodeButton.setText(String.format("再次获取(%d)", millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		panel.sendCodeButton.setClickable(true);
		panel.sendCodeButton.setTextColor(0xFF767575);
		panel.sendCodeButton.setText("获取验证码");
	}
}
