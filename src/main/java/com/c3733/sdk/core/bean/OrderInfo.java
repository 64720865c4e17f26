/*
 * Plain holder for one order row in the recharge history, with every field kept as a string.
 */
package com.c3733.sdk.core.bean;

/** 充值记录中的订单 */
public class OrderInfo {
	public String amount;
	/** 下单时间，秒 */
	public String time;
	public String orderNo;
	public String payType;
}
