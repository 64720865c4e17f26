/*
 * Callback that AccountPopup calls with the UserAccount of the clicked row.
 */
package com.c3733.sdk.core.widget;

import com.c3733.sdk.core.model.UserAccount;

public interface OnAccountSelectedListener {

	public void fillAccount(UserAccount account);
}
