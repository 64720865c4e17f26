/*
 * Drop-down list of saved accounts below an account EditText. filter reloads the accounts from
 * AccountStorage into two parallel lists, UserAccount objects here and their names in the adapter,
 * so a clicked row's position picks its account. show sizes the popup to the anchor and opens it
 * below. A row click hands the account to the listener and then closes the popup.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.c3733.sdk.core.model.UserAccount;
import com.c3733.sdk.core.util.AccountStorage;
import com.sdk.core.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已登录过的账号列表，按输入的开头筛选
 */
public final class AccountPopup extends PopupWindow implements AdapterView.OnItemClickListener {

	private final EditText anchor;
	/**
	 * Same order and length as the adapter's names, so one position indexes both.
	 */
	private final List<UserAccount> accounts = new ArrayList<UserAccount>();
	private final ArrayAdapter<String> adapter;
	private OnAccountSelectedListener listener;

	public AccountPopup(EditText anchor) {
		this.anchor = anchor;
		Context context = anchor.getContext();
		ListView listView = new ListView(context);
		listView.setBackgroundDrawable(CommonUtils.createStrokedDrawable(Color.WHITE, 0, 1, Color.LTGRAY));
		// 行文字随浅色主题取深色，与列表的白色背景区分
		adapter = new ArrayAdapter<String>(new ContextThemeWrapper(context, android.R.style.Theme_Light), android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setOnAccountSelectedListener(OnAccountSelectedListener listener) {
		this.listener = listener;
	}

	/** 只列出以text开头的账号 */
	public void filter(String text) {
		// Both lists are cleared together to keep positions aligned.
		accounts.clear();
		adapter.clear();
		List<UserAccount> saved = AccountStorage.loadAccounts();
		if (saved != null) {
			for (UserAccount account : saved) {
				// Prefix match is case-sensitive and text must not be null. An empty text matches
				// every named account, and typing "al" keeps two names that start with al and
				// drops one that starts with b.
				if (account.name != null && account.name.startsWith(text)) {
					accounts.add(account);
					adapter.add(account.name);
				}
			}
		}
	}

	public void show() {
		// Before layout the anchor's width is 0, so the popup wraps its rows instead.
		setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
		showAsDropDown(anchor);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.fillAccount(accounts.get(position));
		}
		// Dismissed even when no listener is set.
		dismiss();
	}
}
