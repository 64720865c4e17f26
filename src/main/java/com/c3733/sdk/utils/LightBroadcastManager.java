package com.c3733.sdk.utils;

import android.support.v4.content.LocalBroadcastManager;

import com.c3733.sdk.GameSDK;

/** 应用内广播，交给support-v4的LocalBroadcastManager */
public final class LightBroadcastManager {

	public static LocalBroadcastManager getInstance() {
		return LocalBroadcastManager.getInstance(GameSDK.defaultSDK().getContext());
	}
}
