/*
 * Main-thread timer for quick login: when message 1 arrives it starts the login for its
 * LoadingView unless that view's cancelled flag was set meanwhile; other messages are ignored.
 */
package com.c3733.sdk.core.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 快速登录的计时：消息1到达时，未取消就用保存的账号登录 */
final class LoginHandler extends Handler {

	private final LoadingView owner;

	LoginHandler(LoadingView owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && !owner.cancelled) {
			LoadingView.requestLogin(owner);
		}
	}
}
