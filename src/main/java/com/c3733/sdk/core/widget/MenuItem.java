/*
 * Immutable pair of a numeric id and the title shown for one menu entry.
 */
package com.c3733.sdk.core.widget;

/** 菜单项 */
public final class MenuItem {
	public final int id;
	public final String title;

	public MenuItem(int id, String title) {
		this.id = id;
		this.title = title;
	}
}
