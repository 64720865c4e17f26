package com.c3733.sdk.core.net;

/** 服务器提供的支付接口回调地址 */
public final class NotifyUrls
{
	/** 支付宝异步回调地址 */
	public static String alipayNotifyUrl = ServerManager.currentServer + "/sdk/alipay/notify_url.php";
	/** 现在支付异步回调地址 */
	public static String nowpayNotifyUrl = ServerManager.currentServer + "/sdk/nowpay/notify.php";
}
