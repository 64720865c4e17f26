/*
 * Mutable holder carried through the payment flow. The amount is a float in yuan, so 6.0 means six
 * yuan.
 */
package com.c3733.sdk.params;

/** 支付参数：前七项由游戏填写，其余在下单时由服务器给出 */
public class PayParams {
	public String serverid;
	public String productname;
	public String productdesc;
	public String attach;
	/** 金额(元) */
	public float amount;
	public String roleid;
	public String pay_token;
	public String pay_type;
	public String order_id;
	public String pay_id;
}
