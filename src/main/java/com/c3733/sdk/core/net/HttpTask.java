/*
 * Runs one HTTP request on its own thread. run() opens the connection through the overridable
 * openConnection and writes getBody() when it is non-null. A 200 reply goes through readStream to
 * onSuccess; any other status, or any exception, goes to onError. Subclasses set url and override
 * the body, the reading and the result handling. Method, content type and timeout are read during
 * run, so they must be set before start(). The connection field is only set during run, so
 * getConnection returns it only to readStream, onSuccess or onError called from there.
 */
package com.c3733.sdk.core.net;

import android.util.Log;

import com.sdk.core.CoreApi;
import com.c3733.sdk.core.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/** 网络请求操作 */
public abstract class HttpTask
		extends Thread
{
	protected String url;
	/**
	 * POST unless setMethod is called.
	 */
	private String method = "POST";
	private String contentType = "application/octet-stream";
	private HttpURLConnection connection;
	/**
	 * Used as the connect timeout: 3000 ms.
	 */
	private int timeoutMillis = 3000;

	/**
	 * 以文本字符返回返回的数据，可选择性重写这方法做不同处理
	 * 
	 * @param inputStream 响应输入流
	 * @throws IOException
	 */
	protected String readStream(InputStream inputStream)
			throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int len = -1;
		byte[] buff = new byte[1024];
		while ((len = inputStream.read(buff)) != -1)
		{
			bos.write(buff, 0, len);
		}
		inputStream.close();
		// Decodes the bytes with the platform default charset.
		return bos.toString();
	}

	/**
	 * 返回成功并以字符格式获取服务器信息
	 */
	protected abstract void onSuccess(String result);

	/**
	 * 发生错误
	 * 
	 * @param errorCode 错误码，HTTP状态码，请求未得到响应时为 <b>-1</b>
	 */
	protected abstract void onError(int errorCode, String errorMsg);

	/**
	 * 获取提交的字节流，留给子类重写，以用于不同用途
	 */
	public byte[] getBody()
	{
		return null;
	}

	protected HttpURLConnection openConnection(String targetUrl)
			throws IOException
	{
		// This is a static setting, so it turns off redirect following for every HttpURLConnection
		// created afterwards in the process. A 3xx reply therefore reaches onError.
		HttpURLConnection.setFollowRedirects(false);
		HttpURLConnection connection = (HttpURLConnection) new URL(targetUrl).openConnection();
		connection.setConnectTimeout(timeoutMillis);
		connection.addRequestProperty("Charset", "UTF-8");
		connection.addRequestProperty("content-type", contentType);
		connection.setRequestMethod(method);
		return connection;
	}

	@Override
	public void run()
	{
		// An exception reports -1 and the generic message, unless a non-200 status had already
		// been read into these variables.
		int errCode = -1;
		String errMsg = "请求失败";
		try
		{
			Logger.debug("session set=" + (CoreApi.sdkParam.session != null));
			Logger.debug("url", url);

			connection = openConnection(url);
			// Output must be enabled before connect() for the body to be written afterwards.
			byte[] body = getBody();
			connection.setDoOutput(body != null);
			connection.connect();

			if (body != null)
			{
				OutputStream outputStream = connection.getOutputStream();
				outputStream.write(body);
				outputStream.flush();
			}
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				String result = readStream(connection.getInputStream());
				onSuccess(result);
			}
			else
			{
				// For example, a 404 reply calls onError with 404 and the status line's message.
				errCode = connection.getResponseCode();
				errMsg = connection.getResponseMessage();
				onError(errCode, errMsg);
				Logger.warn("request error", "code:" + errCode + ";msg:" + errMsg);
			}
		}
		catch (SocketTimeoutException e)
		{
			this.onError(errCode, "连接超时");
			Logger.warn("SocketTimeoutException", Log.getStackTraceString(e));
		}
		catch (MalformedURLException e)
		{
			this.onError(errCode, errMsg);
			Logger.warn("MalformedURLException", Log.getStackTraceString(e));
		}
		catch (IOException e)
		{
			this.onError(errCode, errMsg);
			Logger.warn("IOException", Log.getStackTraceString(e));
		}
		catch (Exception e)
		{
			this.onError(errCode, errMsg);
			Logger.warn("Exception", Log.getStackTraceString(e));
		}
		finally
		{
			// Runs after onSuccess or onError, since both are called inside the try block. The
			// field is then cleared.
			if (connection != null)
			{
				connection.disconnect();
			}
			connection = null;
		}
	}

	/* ================================================ Getter & Setter */

	public final void setUrl(String url)
	{
		this.url = url;
	}

	public final void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	public final HttpURLConnection getConnection()
	{
		return connection;
	}

	/** 请求方式，默认为 <b>POST</b> ，可更改为 <b>GET</b> 请求 */
	public final void setMethod(String method)
	{
		this.method = method;
	}
}
