/*
 * Drops a 100 dp wide list of menu items below an anchor view, lets callers add items, and reports
 * the id of the tapped one. Items are appended to the list the adapter was built from. A tap
 * closes the popup and then passes the item at that position to the registered listener.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单PopupWindow
 *
 */
public final class MenuPopup extends PopupWindow implements OnItemClickListener {

	private View anchor;
	private int width;
	private ListView listView;
	private MenuAdapter adapter;
	private List<MenuItem> items = new ArrayList<MenuItem>();
	private MenuItemListener listener;

	public MenuPopup(View anchor) {
		this.anchor = anchor;
		width = CommonUtils.dpToPx(anchor.getContext(), 100f);

		// 列表
		Context context = anchor.getContext();
		listView = new ListView(context);
		listView.setBackgroundDrawable(CommonUtils.createStrokedDrawable(0xEEFFFFFF, CommonUtils.dpToPx(context, 5f), CommonUtils.dpToPx(context, 0.5f), Color.LTGRAY));
		listView.setDivider(CommonUtils.createRectDrawable(0xEEFFFFFF));
		listView.setCacheColorHint(Color.TRANSPARENT);
		StateListDrawable sl = new StateListDrawable();
		// Pressed rows get a translucent orange rounded highlight; the empty state set matches
		// every other state and draws fully transparent.
		sl.addState(new int[]{android.R.attr.state_pressed}, CommonUtils.createRoundedDrawable(0x55FF6905, CommonUtils.dpToPx(context, 3f)));
		sl.addState(new int[]{}, CommonUtils.createRoundedDrawable(0x00000000, 0f));
		listView.setSelector(sl);
		adapter = new MenuAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		setContentView(listView);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}

	/**
	 * 显示
	 */
	public final void show() {
		// Shifts the popup left by four fifths of its width and up by a twentieth. With width 300
		// px, offsetX = -300 + 60 = -240 and offsetY = -15.
		int offsetX = -width + width / 5;
		int offsetY = -width / 20;
		showAsDropDown(anchor, offsetX, offsetY);
	}

	/**
	 * 添加菜单项
	 */
	public final void addItem(MenuItem item) {
		if (item != null) {
			items.add(item);
			// Null items are skipped; notifying the adapter makes the list redraw with the new
			// row.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置点击事件监听器
	 */
	public final void setListener(MenuItemListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Closes first, then reports; with no listener, a tap only closes the popup.
		dismiss();
		if (listener != null) {
			listener.onMenuItemClick(items.get(position).id);
		}
	}

}
