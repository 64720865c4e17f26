/*
 * Handles the order-status reply requested by QueryOrderTask and ends the pay flow: every path
 * clears the loading text, closes the pay window through the task's bridge and reports an outcome
 * to CoreApi.
 */
package com.c3733.sdk.core.pay;

import com.sdk.core.CoreApi;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastHelper;

import org.json.JSONObject;

final class QueryOrderCallback extends ResponseCallback {
	private QueryOrderTask queryTask;
	
	QueryOrderCallback(QueryOrderTask queryTask) {
		this.queryTask = queryTask;
	}
	@Override
	public void onError(int code, String msg) {
		ToastHelper.dismiss();
		queryTask.jsInterface.payView.dismiss();
		CoreApi.payError("支付失败");
	}

	@Override
	public void onSuccess(ApiResponse response) {
		ToastHelper.dismiss();
		if (response.isSuccess()) {
			try {
				JSONObject data = response.optJSONObjectData("a");
				// Only the string "2" in the status field counts as paid; any other status reports
				// failure, and an unreadable status lands in the catch.
				if ("2".equals(data.getString("status"))) {
					CoreApi.paySuccess("支付成功");
				} else {
					CoreApi.payError("支付失败");
				}
				queryTask.jsInterface.payView.dismiss();
			} catch (Exception e) {
				queryTask.jsInterface.payView.dismiss();
				Logger.log(e);
				CoreApi.payError("支付失败");
			}
			
		} else {
			queryTask.jsInterface.payView.dismiss();
			CoreApi.payError(response.getMessage());			
		}
	}
}
