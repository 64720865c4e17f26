/*
 * Endpoint addresses for payment. Each getter builds its URL from ServerManager.currentServer at
 * call time, so it follows a change of server, while payUrl is a fixed address. Each payment
 * channel has its own order-creation script, alongside shared pay, description, record and
 * order-query addresses.
 */
package com.c3733.sdk.core.net;

/** 支付相关接口 */
public final class PayUrls
{
    /** 获取浮点服务器中与SDK进行交互的页面地址 */
    public static String getFloatPayUrl()
    {
        return ServerManager.currentServer + "/float.php/float/sdk/pay.html";
    }

	/**
	 * 用户点击支付按钮后，跳转支付
	 */
	public static String payUrl = "https://cardpay.shengpay.com/mobile-acquire-channel/cashier.htm";

	/** 发起支付的链接 */
	public static String getPayUrl()
	{
		return ServerManager.currentServer + "/sdk/pay.php";
	}

	/** 使用支付宝支付创建订单地址 */
	public static String getAlipayUrl()
	{
		return ServerManager.currentServer + "/sdk/alipay/alipay.php";
	}

	/** 使用现在支付创建订单地址 */
	public static String getNowpayUrl()
	{
		return ServerManager.currentServer + "/sdk/nowpay/nowpay.php";
	}

	/** 支付说明页面地址 */
	public static String getPayDescUrl()
	{
		return ServerManager.currentServer + "/sdk/pay_des.html";
	}

	/** 获取充值记录数据 */
	public static String getPayRecordUrl()
	{
		return ServerManager.currentServer + "/sdk/payRecord.php";
	}

	/** 使用ptbpay创建订单地址 */
	public static String getPtbpayUrl()
	{
		return ServerManager.currentServer + "/sdk/ptbpay/ptbpay.php";
	}

	/** 使用盛付通支付创建订单地址 */
	public static String getShengpayUrl()
	{
		return ServerManager.currentServer + "/sdk/shengpay/shengpay.php";
	}

	/** 查询订单状态地址 */
	public static String getQueryOrderUrl()
	{
		// The NotifyUrls fields, by contrast, are built once when that class loads, so they keep
		// the server that was current at that moment.
		return ServerManager.currentServer + "/sdk/queryOrder.php";
	}
}
