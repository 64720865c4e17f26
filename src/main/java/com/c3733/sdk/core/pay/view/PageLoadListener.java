/*
 * Callback through which a record list asks for a given page of orders of its type.
 */
package com.c3733.sdk.core.pay.view;

public interface PageLoadListener {

	/** 加载type类型订单的第page页 */
	public void onLoadPage(int type, int page);
}
