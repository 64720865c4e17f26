/*
 * Takes the server's reply to an order request and, on success, hands field a to the Alipay or
 * Ipaynow pay call chosen by the flag set at construction. The pay call's boolean result goes
 * through report, which closes the payment view and tells CoreApi whether the payment succeeded or
 * failed. A refused or failed request only shows a toast.
 */
package com.c3733.sdk.core.pay;

import alipay.AlipayStandIn;
import ipaynow.IpaynowStandIn;

import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.ToastHelper;
import com.c3733.sdk.utils.ToastUtil;

/**
 * 服务器返回支付宝或现在支付的订单数据(a)，交给支付SDK，再把结果告诉游戏
 */
final class PayOrderCallback extends ResponseCallback {

	private final JavaScriptInterface jsInterface;
	private final boolean alipay;

	PayOrderCallback(JavaScriptInterface jsInterface, boolean alipay) {
		this.jsInterface = jsInterface;
		this.alipay = alipay;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		// Hides the loading text shown by StartAlipayTask or StartIpaynowWechatPayTask, on every
		// outcome.
		ToastHelper.dismiss();
		if (response.isSuccess()) {
			String order = response.optStringData("a");
			if (alipay) {
				new StartAlipayByOrderInfoTask(jsInterface, order).run();
			} else {
				report(jsInterface, IpaynowStandIn.pay(jsInterface.payView.getActivity(), order));
			}
		} else {
			// A refused order only shows the server's message; the game gets no pay result from
			// this branch and the payment view stays open.
			ToastUtil.showShortToast(response.getMessage());
		}
	}

	@Override
	public void onError(int code, String message) {
		ToastHelper.dismiss();
		ToastUtil.showShortToast("请求失败");
	}

	/** 支付SDK的结果：未支付按支付失败告诉游戏 */
	static void report(JavaScriptInterface jsInterface, boolean paid) {
		if (paid) {
			new PaySuccessTask(jsInterface, "支付成功").run();
		} else {
			new PayErrorTask(jsInterface, "支付未完成").run();
		}
	}
}
