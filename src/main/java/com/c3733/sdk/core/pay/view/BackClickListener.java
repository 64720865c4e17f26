/*
 * Back button handler: the page's onBackClicked is asked first, and only when it returns false
 * does the host PayView go back.
 */
package com.c3733.sdk.core.pay.view;

import android.view.View;

/** 标题栏后退：页面未处理时返回上一页，根页面则取消支付 */
final class BackClickListener implements View.OnClickListener {

	private final PayBaseView owner;

	BackClickListener(PayBaseView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!owner.onBackClicked(v)) {
			owner.host.goBack();
		}
	}
}
