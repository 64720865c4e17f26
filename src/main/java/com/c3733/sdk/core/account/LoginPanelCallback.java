/*
 * Turns a login reply into a UserAccount and passes it to loginView.onLoginSuccess. Every failure
 * path (a network error, a non-success code, or an exception while building the account) dismisses
 * the progress toast, shows a message and shakes the login view. The name and password come from
 * the constructor, not from the reply.
 */
package com.c3733.sdk.core.account;

import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.model.UserAccount;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.ToastHelper;
import com.c3733.sdk.utils.ToastUtil;

/** 登录回调 */
final class LoginPanelCallback
		extends ResponseCallback
{
	private LoginPanel host;
	private final String userName;
	private final String password;

	LoginPanelCallback(LoginPanel host, String userName, String password)
	{
		this.host = host;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public final void onError(int errorCode, String errorMsg)
	{
		ToastHelper.dismiss();
		ToastUtil.showShortToast(errorMsg);
		this.host.loginView.shake();
	}

	@Override
	public final void onSuccess(ApiResponse resp)
	{
		ToastHelper.dismiss();
		if (resp.isSuccess())
		{
			try
			{
				UserAccount account = new UserAccount();
				account.userId = resp.optStringData("a");
				account.userToken = resp.optStringData("b");
				// Field "c" equal to 1 marks the account as bound. A missing field reads as 0, so
				// the account counts as unbound.
				account.isBinded = (resp.optIntData("c") == 1);
				account.name = this.userName;
				account.password = this.password;
				account.gameCode = CommonUtils.getAppName(host.getContext());
				this.host.loginView.onLoginSuccess(account);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				ToastUtil.showShortToast("数据异常");
				this.host.loginView.shake();
			}
		}
		else
		{
			ToastUtil.showShortToast(resp.getMessage());
			this.host.loginView.shake();
		}
	}
}
