/*
 * Handles the init response. On success it copies values from the response data into
 * CoreApi.sdkParam. It then either hands the response to a wrapped callback or, with none, starts
 * the city lookup and reports SDK init success. Errors, unsuccessful responses and exceptions go
 * the same two ways: to the wrapped callback, or to CoreApi.initFailure and SDKUtil.initFailure.
 */
package com.c3733.sdk.core.net;

import android.text.TextUtils;

import com.sdk.core.CoreApi;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.utils.SDKUtil;

import org.json.JSONObject;

final class InitCallback extends ResponseCallback {
	
	/**
	 * Null selects the SDK's own init handling; non-null, as LoginFlow passes, gives that caller
	 * the whole outcome.
	 */
	private final ResponseCallback callback;
	
	InitCallback(ResponseCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void onError(int code, String message) {
		if(callback!=null){
			callback.onError(code, message);
			return;
		}else{
			CoreApi coreApi = CoreApi.getCoreApi();
			if (coreApi != null) {
				coreApi.initFailure();
			}
			SDKUtil.initFailure(message);
		}
		
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		try {
			if (response.isSuccess()) {
				response.optIntData("a");
				CoreApi.sdkParam.label = response.optStringData("b");
				response.optIntData("c");
				response.optStringData("d");
				
				// Only a non-empty value replaces the stored token; an empty one keeps the
				// existing token.
				String tempToken = response.optStringData("f");   //获取cookie值
				if (!TextUtils.isEmpty(tempToken)){
					//获取成功
					CoreApi.sdkParam.token = tempToken;
					Logger.log("get cookie");
				}

				JSONObject json = response.optJSONObjectData("e");
				json.optString("qq");
				json.optString("qqgroup");
				json.optString("wx");

				if(callback!=null){
					callback.onSuccess(response);
				}else{
					// Must run after label is set above, because requestCity reads sdkParam.label.
					RequestApi.requestCity();
					SDKUtil.initSuccess();
				}
			} else {if(callback!=null){
				callback.onError(response.getCode(), response.getMessage());
			}else{
				CoreApi coreApi = CoreApi.getCoreApi();
				if (coreApi != null) {
					coreApi.initFailure();
				}
				SDKUtil.initFailure(response.getMessage());
			}

			}
		} catch (Exception e) {
			Logger.error(e);
			if(callback!=null){
				// An exception while reading the data is reported as code -1 with an empty
				// message.
				callback.onError(-1, "");
			}else{
				CoreApi coreApi = CoreApi.getCoreApi();
				if (coreApi != null) {
					coreApi.initFailure();
				}
				SDKUtil.initFailure("数据异常");
			}
		}
	}

}
