/*
 * Forwards title bar menu clicks, with the clicked view, to the owning page's onMenuClicked.
 */
package com.c3733.sdk.core.pay.view;

import android.view.View;

/** 标题栏菜单 */
final class MenuClickListener implements View.OnClickListener {

	private final PayBaseView owner;

	MenuClickListener(PayBaseView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onMenuClicked(v);
	}
}
