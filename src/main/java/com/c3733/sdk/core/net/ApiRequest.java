/*
 * Specialises HttpTask for JSON API calls. The body is the params string passed through
 * CommonUtils.toBytes with the request's encrypt and compress flags, the session cookie is added
 * to the connection, and the reply is decoded by CommonUtils.readStream with the same flags.
 * Results go through the CallbackHandler. HTTP errors and exceptions go to ServerChecker wrapped
 * in a ServerTask, and code -24 starts a LoginFlow. The copy constructor gives a new, unstarted
 * thread with the same url, params, flags and callback.
 */
package com.c3733.sdk.core.net;

import android.os.SystemClock;
import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.sdk.core.CoreApi;
import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** API调用封装 */
public final class ApiRequest
		extends HttpTask
{
	/**
	 * A copy shares this handler, so a repeated request reports to the same listener.
	 */
	CallbackHandler callback;
	/** 是否加密 */
	private boolean encrypt;
	private boolean compress;
	private String params;

	/** 复制请求 */
	public ApiRequest(ApiRequest request)
	{
		// A null source gives a request with no url and no params; only the content type is set.
		if (request != null)
		{
			this.url = request.url;
			this.params = request.params;
			this.callback = request.callback;
			this.encrypt = request.encrypt;
			this.compress = request.compress;
		}
		this.setContentType("application/json");
	}

	/**
	 * 创建请求
	 * @param url
	 * 请求地址
	 * @param params
	 * 参数
	 * @param encrypt
	 * 是否加密
	 * @param compress
	 * 是否压缩
	 * @param listener
	 * 监听结果
	 */
	public ApiRequest(String url, String params,
					  boolean encrypt, boolean compress,
					  ResponseCallback listener)
	{
		this.url = url;
		this.params = params;
		this.encrypt = encrypt;
		this.compress = compress;
		this.callback = new CallbackHandler(listener);
		this.setContentType("application/json");
	}

	@Override
	public final byte[] getBody()
	{
		byte[] postBytes = null;
		// Null or empty params send no body, so run() leaves output disabled.
		if (!TextUtils.isEmpty(params))
		{
			Logger.debug("request params", params);
			postBytes = CommonUtils.toBytes(params, encrypt, compress);
		}
		return postBytes;
	}

	@Override
	protected final HttpURLConnection openConnection(String url) throws IOException
	{
		HttpURLConnection connection = super.openConnection(url);
		if (CoreApi.sdkParam.session != null)
		{
			// The session value is the one SessionRequest stores in CoreApi.sdkParam.session. When
			// it is null, the request goes out with no cookie.
			connection.addRequestProperty("Cookie", "HUOSHUID=" + CoreApi.sdkParam.session);
		}
		return connection;
	}

	@Override
	protected final String readStream(InputStream inputStream) throws IOException
	{
		HttpURLConnection connection = this.getConnection();
		// The Set-Cookie value, which may be null, is passed to the callback before the body is
		// read.
		String cookie = connection.getHeaderField("Set-Cookie");
		callback.postCookieSuccess(cookie);
		// The whole reply body is buffered first, then decoded with the same encrypt and compress
		// flags that were used for the request body.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int len = -1;
		byte[] buff = new byte[1024];
		while ((len = inputStream.read(buff)) != -1)
		{
			bos.write(buff, 0, len);
		}
		inputStream.close();
		byte[] data = bos.toByteArray();
		bos.close();
		return CommonUtils.readStream(new ByteArrayInputStream(data), this.encrypt, this.compress);
	}

	@Override
	protected final void onError(int errorCode, String errorMsg)
	{
		Logger.error("onError", "code:" + errorCode + ",msg:" + errorMsg);
        // The listener is not called here. ServerChecker receives the request together with the
        // error code and message.
        ServerChecker.check(new ServerTask(this, errorCode, errorMsg));
	}

	@Override
	protected final void onSuccess(String result)
	{
		Logger.debug("result data", result);
		ApiResponse resp = new ApiResponse(result);
		// Code -24 triggers a login again and a retry, up to three times, with a 3s sleep each
		// time on this thread. RequestApi.reloginCount is shared and static, so concurrent
		// requests use up the same budget. The limit is reached on the 4th -24, and then the
		// result is passed on and the count reset.
		if (resp.getCode() == -24)
		{
			if (RequestApi.reloginCount >= 3)
			{
				RequestApi.reloginCount = 0;
				callback.postText(result);
			}
			else
			{
                RequestApi.reloginCount += 1;
                SystemClock.sleep(3000);
                new LoginFlow(this, callback).start();
            }
        }
		else
		{
			callback.postText(result);
		}
	}

	/* ============================================================= Getter & Setter */

	public final String getParams()
	{
		return params;
	}
	public final void setParams(String params)
	{
		this.params = params;
	}

	public final String getUrl()
	{
		return this.url;
	}

	/** 检查网络，如果可用再开始请求 */
	public final void checkNetworkAndStart()
	{
		// With no network the request never starts. Instead the callback gets an ApiResponse whose
		// code is 0, so isSuccess() is false, with the network prompt as its message.
		if (!CommonUtils.isNetworkAvailable(GameSDK.defaultSDK().getContext()))
		{
			Logger.warn("network not avaliable!!");
			ApiResponse resp = new ApiResponse();
			resp.setMessage("请检查网络");
			callback.postSuccess(resp);
		}
		else
		{
			start();
		}
	}

	/** 执行GET请求 */
	public final void executeGet()
	{
		// The method has to be set before start because openConnection reads it on the request
		// thread.
		this.setMethod("GET");
		this.start();
	}
}
