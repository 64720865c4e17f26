/*
 * Account data that can be read from two sources, a locally saved JSON object or a login response,
 * and written back out with toJson for saving.
 */
package com.c3733.sdk.core.model;

import com.c3733.sdk.core.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** 用户账号 */
public class UserAccount {
	public String userId;
	/** 登录凭证(user token) */
	public String userToken;
	public String name;
	public String password;
	/** 是否已关联手机 */
	public boolean isBinded;
	public String gameCode;

	public UserAccount() {
	}

	/** 从本地保存的账号读取 */
	public UserAccount(JSONObject json) {
		userId = json.optString("userId");
		// The token is read from the key bindCode, the same key toJson writes, so the two must
		// change together.
		userToken = json.optString("bindCode");
		name = json.optString("name");
		password = json.optString("password");
		isBinded = json.optBoolean("isBinded");
		gameCode = json.optString("gameCode");
	}

	/** 从登录返回的数据读取：a 用户id，b 登录凭证，c 是否已关联手机 */
	public UserAccount(ApiResponse response) throws JSONException {
		// Unlike the saved form, a missing a or b here throws JSONException; c is optional and
		// only the value 1 counts as linked. name, password and gameCode stay null for the caller
		// to fill in.
		JSONObject data = new JSONObject(response.getData());
		userId = data.getString("a");
		userToken = data.getString("b");
		isBinded = data.optInt("c") == 1;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("bindCode", userToken);
			json.put("name", name);
			json.put("password", password);
			json.put("isBinded", isBinded);
			json.put("gameCode", gameCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
