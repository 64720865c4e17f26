/*
 * Reports init results to the OnInitListener held by GameSDK and does nothing when none is
 * registered. On success it also sends a notice request with the SDK context before the listener
 * is told.
 */
package com.c3733.sdk.utils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.net.RequestApi;
import com.c3733.sdk.listener.OnInitListener;

/** 把初始化结果告诉游戏 */
public final class SDKUtil {

	public static void initSuccess() {
		GameSDK sdk = GameSDK.defaultSDK();
		// Sent before the listener runs, so it goes out even if the game's callback throws.
		RequestApi.requestNotice(sdk.getContext());
		OnInitListener listener = sdk.getInitListener();
		if (listener != null) {
			listener.initSuccess();
		}
	}

	public static void initFailure(String message) {
		OnInitListener listener = GameSDK.defaultSDK().getInitListener();
		if (listener != null) {
			listener.initFailure(message);
		}
	}
}
