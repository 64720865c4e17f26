/*
 * Parses a server JSON reply with code, msg and data fields, and also parses data into a
 * JSONObject for the opt accessors. The static methods build endpoint URLs from
 * ServerManager.currentServer. A parse error is printed and keeps whatever was read so far. The
 * rest keep their defaults: code 0, and null message and data.
 */
package com.c3733.sdk.core.net;

import android.text.TextUtils;

import org.json.JSONObject;

/** 服务器接口返回数据 */
public class ApiResponse
{
	private String json;

	private int code;
	private String message;
	private String data;

	private JSONObject root;
	private JSONObject dataObject;

	public ApiResponse()
	{}
	public ApiResponse(String json)
	{
		this.json = json;
		try
		{
			this.root = new JSONObject(this.json);
			// A missing or null field becomes 0 or "". A code of 0 counts as failure in isSuccess.
			this.code = this.root.isNull("code") ? 0 : this.root.getInt("code");
			this.message = this.root.isNull("msg") ? "" : this.root.getString("msg");
			this.data = this.root.isNull("data") ? "" : this.root.getString("data");
			if (!TextUtils.isEmpty(this.data))
			{
				// data must hold a JSON object. Its text, as returned by getString, is parsed
				// again here. Otherwise an exception leaves dataObject null.
				this.dataObject = new JSONObject(this.data);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static String getFloatUrl()
	{
		// Each URL is built on every call, so a change to ServerManager.currentServer applies to
		// later calls.
		return ServerManager.currentServer + "/float.php";
	}
	public static String getGameListUrl()
	{
		return ServerManager.currentServer + "/float.php/admin/Game/index";
	}
	public static String getHelpUrl()
	{
		return ServerManager.currentServer + "/float.php/admin/Help/index";
	}
	public static String getLoginUrl()
	{
		return ServerManager.currentServer + "/sdk/login.php";
	}
	public static String getForgetPwdUrl()
	{
		return ServerManager.currentServer + "/float.php/admin/Forgetpwd/index";
	}
	public static String getRegisterUrl()
	{
		return ServerManager.currentServer + "/sdk/registerMobile.php";
	}
	public static String getBindMobileUrl()
	{
		return ServerManager.currentServer + "/float.php/Admin/Binding/mobile";
	}
	
	/* ============================================================== Info */

	public final int getCode()
	{
		return this.code;
	}
	public final String getMessage()
	{
		return this.message;
	}
	public final String getData()
	{
		return this.data;
	}
	public final int optIntData(String name)
	{
		// With no data object these return 0, "" or null instead of throwing. A missing key
		// behaves the same way through the opt methods.
		return this.dataObject == null ? 0 : this.dataObject.optInt(name);
	}
	public final String optStringData(String name)
	{
		return this.dataObject == null ? "" : this.dataObject.optString(name);
	}
	public final JSONObject optJSONObjectData(String name)
	{
		return this.dataObject == null ? null : this.dataObject.optJSONObject(name);
	}

	public final boolean isSuccess()
	{
		// Only code 1 counts as success. ApiRequest deals with code -24 before handing the reply
		// on.
		return this.code == 1;
	}
	public final boolean hasData()
	{
		return !TextUtils.isEmpty(this.data);
	}
	public final void setMessage(String message)
	{
		this.message = message;
	}
}
