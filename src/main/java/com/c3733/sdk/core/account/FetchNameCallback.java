/*
 * Handles the reply to the one-key name request sent by RegisterView.switchToOneKey. On success,
 * the name in data field "a" fills the disabled name input. An error status or an exception
 * dismisses the progress toast, shows a message and sends the user back to the user register form.
 */
package com.c3733.sdk.core.account;

import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastHelper;
import com.c3733.sdk.utils.ToastUtil;

/** 获取用户名回调 */
final class FetchNameCallback
		extends ResponseCallback
{
	private RegisterView owner;
	FetchNameCallback(RegisterView owner)
	{
		this.owner = owner;
	}
	/**
	 * Any failure falls back to the user register form, since one-key registration cannot go on
	 * without a name.
	 */
	@Override
	public final void onError(int errorCode, String errorMsg)
	{
		ToastHelper.dismiss();
		ToastUtil.showShortToast(errorMsg);
		owner.loginView.showUserRegister();
	}

	@Override
	public final void onSuccess(ApiResponse resp)
	{
		ToastHelper.dismiss();
		if (resp.isSuccess())
		{
			try
			{
				// optStringData returns "" when there is no data object or no "a" key, so an empty
				// name can be set without any error.
				String name = resp.optStringData("a");
				owner.nameInput.setText(name);
			}
			catch (Exception e)
			{
				Logger.error(e);
				ToastUtil.showShortToast("数据异常");
				owner.loginView.showUserRegister();
			}
		}
		else
		{
			ToastUtil.showShortToast(resp.getMessage());
			owner.loginView.showUserRegister();
		}
	}
}
