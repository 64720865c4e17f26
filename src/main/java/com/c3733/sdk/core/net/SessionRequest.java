/*
 * Opens a session with the server. The body is CommonUtils.buildInitRequest, encrypted and
 * compressed. readStream takes the session id from Set-Cookie and stores it in
 * CoreApi.sdkParam.session for ApiRequest to send, then reports the server to ServerChecker as
 * reachable. onSuccess does nothing, and any error reports the server as unreachable.
 */
package com.c3733.sdk.core.net;

import android.text.TextUtils;
import android.util.Log;

import com.sdk.core.CoreApi;
import com.sdk.core.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** 请求会话 */
public final class SessionRequest
		extends HttpTask
{
	public SessionRequest(String url)
	{
		this.url = url;
		this.setContentType("application/json");
	}

	@Override
	protected final void onSuccess(String result)
	{}

	@Override
	protected final void onError(int errorCode, String errorMsg)
	{
		ServerChecker.onConnectResult(false, url);
	}

	@Override
	protected final String readStream(InputStream inputStream)
			throws IOException
	{
		// Assumes a Set-Cookie header. A missing header throws, and run() turns that into onError.
		HttpURLConnection connection = this.getConnection();
		String cookie = connection.getHeaderField("Set-Cookie");
		// For example, "HUOSHUID=abc; path=/" becomes "abc". Any other cookie keeps its first part
		// with a "PHPSESSID=" prefix removed, so "PHPSESSID=xyz; path=/" becomes "xyz".
		if (cookie.contains("HUOSHUID="))
		{
			cookie = cookie.split(";")[0];
			cookie = cookie.replace("HUOSHUID=", "");
		}
		else
		{
			cookie = cookie.split(";")[0].replace("PHPSESSID=", "");
		}
		Log.e("3733", "get cookie success");
		CoreApi.sdkParam.session = cookie;
		ServerChecker.onConnectResult(true, url);
		// Success is reported before the body is read. A later read failure still reaches onError,
		// which then also reports false for the same url.
		return super.readStream(inputStream);
	}
	@Override
	public final byte[] getBody()
	{
		String content = CommonUtils.buildInitRequest().toString();
		return !TextUtils.isEmpty(content) ? CommonUtils.toBytes(content, true, true) : null;
	}
}
