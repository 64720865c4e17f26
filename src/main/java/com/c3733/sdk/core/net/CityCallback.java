/*
 * Handles the city lookup result: success stores the returned city id in CoreApi.sdkParam.tag, and
 * an error requests the lookup again until a limit, when the tag is cleared.
 */
package com.c3733.sdk.core.net;

import com.sdk.core.CoreApi;
import com.c3733.sdk.core.util.Logger;

final class CityCallback extends ResponseCallback {
	
	CityCallback() {
		super();
	}

	@Override
	public final void onError(int code, String message) {
		// The counter is static and shared with RequestApi; failures one and two request again,
		// and the third clears the tag and resets the count to 0.
		RequestApi.cityRetryCount ++;
		if(RequestApi.cityRetryCount>=3)
		{
			CoreApi.sdkParam.tag = "";
			RequestApi.cityRetryCount=0;
		}else{
			RequestApi.requestCity();
		}
		
	}

	
	
	@Override
	public final void onSuccess(ApiResponse response) {
		try {
			if (response.isSuccess() && response.hasData()) {
				String cityId = response.optStringData("city_id");
				// A missing city id is stored as an empty string rather than null.
				CoreApi.sdkParam.tag = cityId == null ? "" : cityId;
				Logger.debug("city:" + cityId);
			}
		} catch (Exception e) {
			CoreApi.sdkParam.tag = "";
			Logger.error(e);
		}
	}

}
