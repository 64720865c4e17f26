/*
 * Builds a UserAccount from a registration reply, taking the user id from "a" and the token from
 * "b", and adds the name and password given to the constructor. It then hands the account to
 * loginView.onLoginSuccess, so a new registration logs the user straight in. Failures shake the
 * view. A network error shows a fixed message instead of the server's text.
 */
package com.c3733.sdk.core.account;

import android.util.Log;

import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.model.UserAccount;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastHelper;
import com.c3733.sdk.utils.ToastUtil;

/** 注册回调 */
final class RegisterCallback
		extends ResponseCallback
{
	private RegisterView owner;
	private final String userName;
	private final String password;

	RegisterCallback(RegisterView owner, String userName,String password)
	{
		this.owner = owner;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public final void onError(int errorCode, String errorMsg)
	{
		// The server's code and message only go to the log. The user sees a fixed failure text.
		Log.i("3733","user register failure："+errorCode+"-"+errorMsg);
		ToastHelper.dismiss();
		ToastUtil.showShortToast("注册失败");
		owner.loginView.shake();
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
				account.gameCode = CommonUtils.getAppName(owner.getContext());
				// A newly registered account is always marked unbound, unlike login, which reads
				// field "c".
				account.isBinded = false;
				account.name = userName;
				account.password = password;
				owner.loginView.onLoginSuccess(account);
			}
			catch (Exception e)
			{
				Logger.error(e);
				ToastUtil.showShortToast("数据异常");
				owner.loginView.shake();
			}
		}
		else
		{
			ToastUtil.showShortToast(resp.getMessage());
			owner.loginView.shake();
		}
	}
}
