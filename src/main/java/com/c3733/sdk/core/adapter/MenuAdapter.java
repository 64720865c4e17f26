/*
 * Adapts a list of MenuItem objects to centred text rows, with each item's id as the row id and
 * its title as the text. The list is held as given and not copied here.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c3733.sdk.core.widget.MenuItem;
import com.sdk.core.CommonUtils;

import java.util.List;

/** 菜单列表 */
public final class MenuAdapter extends BaseAdapter {

	private final Context context;
	private final List<MenuItem> items;

	public MenuAdapter(Context context, List<MenuItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView; all the styling below runs again
		// each time, so a reused row keeps none of its old padding, colour, size or text.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// 10 dp is converted to pixels for the device's screen density, so the padding looks the
		// same on every screen.
		int padding = CommonUtils.dpToPx(context, 10);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xFF333333);
		view.setTextSize(14);
		view.setText(items.get(position).title);
		return view;
	}
}
