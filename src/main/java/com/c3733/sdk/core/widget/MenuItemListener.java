/*
 * Callback that receives the int id of a clicked menu item.
 */
package com.c3733.sdk.core.widget;

public interface MenuItemListener {

	public void onMenuItemClick(int id);
}
