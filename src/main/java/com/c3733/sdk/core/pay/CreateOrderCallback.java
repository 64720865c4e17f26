/*
 * Handles the reply to PayView.startPay's create-order request: it closes the loading indicator,
 * stores the returned ids in the shared payParams, then lets the recharge view submit the order,
 * while every failure reports a pay error and closes the window.
 */
package com.c3733.sdk.core.pay;

import android.util.Log;

import com.sdk.core.CoreApi;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastHelper;

final class CreateOrderCallback extends ResponseCallback {

	private PayView payView;
	
	CreateOrderCallback(PayView payView) {
		this.payView = payView;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		ToastHelper.dismiss();
		if (response.isSuccess()) {
			try {
				// The three values are stored before submitOrder runs so any later step reading
				// payParams, such as the order query, sees them.
				payView.payParams.pay_id = response.optStringData("a");
				payView.payParams.order_id = response.optStringData("b");
				payView.payParams.pay_token = response.optStringData("c");
				payView.contentView.submitOrder();
			} catch (Exception e) {
				Logger.log(e);
				CoreApi.payError("数据异常");
				payView.dismiss();
			}
		} else {
			CoreApi.payError(response.getMessage());
			payView.dismiss();
		}
	}
	

	@Override
	public void onError(int code, String msg) {
		Log.i("3733", "create order failure:" + code + "-" + msg);
		ToastHelper.dismiss();
		CoreApi.payError("请求失败");
		payView.dismiss();

	}
}
