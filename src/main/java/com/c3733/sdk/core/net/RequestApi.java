/*
 * Builds and sends the SDK's server requests. Each method fills a RequestParams from
 * CoreApi.sdkParam, the stored user and its arguments, turns it into JSON, and passes it with a
 * callback to send, which starts an ApiRequest. Every call except the city lookup is signed and
 * uses the common retry. Two static counters keep state across requests: relogin attempts, and
 * city lookup failures, which CityCallback increments and resets.
 */
package com.c3733.sdk.core.net;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.core.CoreApi;
import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.model.UserAccount;
import com.c3733.sdk.params.PayParams;

import org.json.JSONObject;

public final class RequestApi {
	/**
	 * Counts the logins again after code -24; ApiRequest gives up after the third.
	 */
	public static int reloginCount = 0;
	/**
	 * Failed city lookups since the last reset; CityCallback sets it back to 0 after the third
	 * failure.
	 */
	static int cityRetryCount = 0;
	
	/**
	 * With no label the tag is cleared and no request is made. Otherwise the label is appended to
	 * the lookup URL and sent with no body, signing or common retry, and CityCallback stores the
	 * result in the tag.
	 */
	public static void requestCity() {
		if (TextUtils.isEmpty(CoreApi.sdkParam.label)){
			CoreApi.sdkParam.tag = "";
		} else {
			send(ApiUrls.ipInfoUrl + CoreApi.sdkParam.label, null,
					false, false, new CityCallback());
		}
		
	}
	
	/**
	 * NoticeCallback receives the response and decides whether to show the dialog.
	 */
	public static void requestNotice(Context context) {
		JSONObject json = CommonUtils.buildRequest("notice").toJson();
		send(ApiUrls.getNoticeUrl(), json.toString(), true, true,
				new NoticeCallback(context));
	}
	
	/**
	 * Always wraps the callback in InitCallback; passing null selects the SDK's own init success
	 * and failure handling.
	 */
	public static void requestInit(ResponseCallback callback) {
		String data = CommonUtils.buildInitRequest().toString();
		send(ApiUrls.getInitUrl(), data, true, true, new InitCallback(callback));
	}
	/**用户充值请求
	 * @param p 传入充值参数
	 * @param cb 返回请求结果的回调
	 */
	public static void requestPay(PayParams p, ResponseCallback cb) {
		String url = PayUrls.getPayUrl();
		RequestParams params = CommonUtils.buildRequest("pay");
		params.setChannelId(CoreApi.sdkParam.util.deviceId);
		params.setPlatformId(CoreApi.sdkParam.agentId);
		params.setAppId(CoreApi.sdkParam.util.deviceInfo);
		params.setGameId(CoreApi.sdkParam.util.userAgent);
		params.setServerId(p.serverid);
		params.setProductName(p.productname);
		params.setProductDesc(p.productdesc);
		params.setAttach(p.attach);
		params.setAmount(p.amount + "");
		params.setRoleId(p.roleid);
		// With no stored user, the session token and city id keep their empty-string defaults.
		UserAccount user = CoreApi.getUserInfo();
		if (user != null) {
			// The user id goes in the session token field, key v, and the user token in the city
			// id field, key z.
			params.setSessionToken(user.userId);
			params.setCityId(user.userToken);
		}
		// The sign code is the value CityCallback stored in sdkParam.tag, or empty after the
		// lookup gave up.
		params.setSignCode(CoreApi.sdkParam.tag);
		JSONObject json = params.toJson();
		send(url, json.toString(), true, true, cb);
	}
	
	/**
	 * The int amount is sent as a decimal string, e.g. 600 becomes "600"; this request sets no
	 * sign code.
	 */
	public static void requestPayRecord(String payRecordId, int payAmountRaw, ResponseCallback cb) {
		String url = PayUrls.getPayRecordUrl();
		RequestParams params = CommonUtils.buildRequest("payRecord");
		
		params.setAppId(CoreApi.sdkParam.util.deviceInfo);
		params.setGameId(CoreApi.sdkParam.util.userAgent);
		params.setPayAmountRaw(payAmountRaw + "");
		params.setPayRecordId(payRecordId);

		UserAccount user = CoreApi.getUserInfo();
		if (user != null) {
			params.setSessionToken(user.userId);
			params.setCityId(user.userToken);
		}
		JSONObject json = params.toJson();
		send(url, json.toString(), true, true, cb);
	}
	/**发送短信验证码
	 * @param mobile 需要验证的手机号
	 * @param cb 返回请求结果的回调监听
	 */
	public static void requestRegisterMobile(String mobile, ResponseCallback cb) {
		// Same URL and action name as requestRegisterMobileConfirm; mobile type "0" here and "1"
		// there tell the two steps apart.
		String url = ApiResponse.getRegisterUrl();
		RequestParams params = CommonUtils.buildRequest("registerMobile");
		
		params.setAccount(mobile);
		params.setChannelId(CoreApi.sdkParam.util.deviceId);  	//子渠道ID
		params.setPlatformId(CoreApi.sdkParam.agentId); 	   		//平台ID
		params.setAppId(CoreApi.sdkParam.util.deviceInfo);			//应用包名
		params.setGameId(CoreApi.sdkParam.util.userAgent);			//手机机型

		params.setMobileType("0");
		params.setMobile(mobile);

		params.setSignCode(CoreApi.sdkParam.tag);
		JSONObject json = params.toJson();
		send(url, json.toString(), true, true, cb);
	}
	
	/**
	 * Also called by LoginFlowInitCallback with the saved name and password.
	 */
	public static void requestLogin(String account, String password, ResponseCallback cb) {
		String url = ApiResponse.getLoginUrl();
		RequestParams params = CommonUtils.buildRequest("login");
		params.setAccount(account);
		params.setChannelId(CoreApi.sdkParam.util.deviceId);
		params.setPlatformId(CoreApi.sdkParam.agentId);
		params.setAppId(CoreApi.sdkParam.util.deviceInfo);
		params.setGameId(CoreApi.sdkParam.util.userAgent);
		params.setPassword(password);
		params.setSignCode(CoreApi.sdkParam.tag);
		JSONObject json = params.toJson();
		send(url, json.toString(), true, true, cb);
	}
	
	//新注册，手机注册确认
	public static void requestRegisterMobileConfirm(String account, String password, String key, ResponseCallback cb) {
		// The account doubles as the mobile number, and key carries the received code.
		String url = ApiResponse.getRegisterUrl();
		RequestParams params = CommonUtils.buildRequest("registerMobile");
		
		params.setAccount(account);
		params.setChannelId(CoreApi.sdkParam.util.deviceId);
		params.setPlatformId(CoreApi.sdkParam.agentId);
		params.setAppId(CoreApi.sdkParam.util.deviceInfo);
		params.setGameId(CoreApi.sdkParam.util.userAgent);
		params.setPassword(password);
		params.setMobileCode(key);
		params.setMobileType("1");
		params.setMobile(account);
		params.setSignCode(CoreApi.sdkParam.tag);
		
		JSONObject json = params.toJson();
		send(url, json.toString(), true, true, cb);
	}
	
	/**
	 * Every request passes through here. needSign and retryCommon go to ApiRequest unchanged, and
	 * checkNetworkAndStart sends the request.
	 */
	private static void send(String url, String content, 
			boolean needSign, boolean retryCommon, ResponseCallback callback) {
		new ApiRequest(url, content, needSign, retryCommon, callback).checkNetworkAndStart();
	}
	
	//账户登出接口
	public static void requestLogout() {
		// The URL is built from ServerManager.currentServer at call time rather than from ApiUrls
		// or PayUrls.
		String url = ServerManager.currentServer + "/sdk/logout.php";
		UserAccount user = CoreApi.getUserInfo();
		RequestParams params = CommonUtils.buildRequest("logout");
		
		params.setChannelId(CoreApi.sdkParam.util.deviceId);
		params.setPlatformId(CoreApi.sdkParam.agentId);
		params.setAppId(CoreApi.sdkParam.util.deviceInfo);
		params.setGameId(CoreApi.sdkParam.util.userAgent);
		// With no stored user, the session, city and account values are sent empty.
		params.setSessionToken((user == null) ? "" : user.userId);
		params.setCityId((user == null) ? "" : user.userToken);
		params.setAccount((user == null) ? "" : user.name);

		params.setSignCode(CoreApi.sdkParam.tag);
		JSONObject json = params.toJson();
		// Passes no callback.
		send(url, json.toString(), true, true, null);
	}
	
	/**快速注册
	 * @param cb 监听请求结果
	 */
	public static void requestRegisterOne(ResponseCallback cb) {
		// Same server-relative URL pattern as requestLogout; no account or password is sent.
		String url = ServerManager.currentServer + "/sdk/registerOne.php";
		RequestParams params = CommonUtils.buildRequest("registerOne");
		
		params.setChannelId(CoreApi.sdkParam.util.deviceId);
		params.setAppId(CoreApi.sdkParam.util.deviceInfo);
		params.setGameId(CoreApi.sdkParam.util.userAgent);
		params.setPlatformId(CoreApi.sdkParam.agentId);
	
		params.setSignCode(CoreApi.sdkParam.tag);
		JSONObject json = params.toJson();
		send(url, json.toString(), true, true, cb);
	}
	
	//新注册
	public static void requestRegisterNew(String account, String password, ResponseCallback cb) {
		// Server-relative URL like requestRegisterOne, but it carries the chosen account and
		// password.
		String url = ServerManager.currentServer + "/sdk/registerNew.php";
		RequestParams params = CommonUtils.buildRequest("registerNew");
		
		params.setChannelId(CoreApi.sdkParam.util.deviceId);
		params.setAccount(account);
		params.setPlatformId(CoreApi.sdkParam.agentId);
		params.setGameId(CoreApi.sdkParam.util.userAgent);
		params.setAppId(CoreApi.sdkParam.util.deviceInfo);
		params.setPassword(password);
		params.setSignCode(CoreApi.sdkParam.tag);
		
		JSONObject json = params.toJson();
		send(url, json.toString(), true, true, cb);
	}
	
	//支付宝支付
	public static void requestAlipay(PayParams p, ResponseCallback cb) {
		// Unlike requestPay, it sets no app, game, platform or sign fields: only the amount, user
		// fields and pay token.
		String url =  PayUrls.getAlipayUrl();
		RequestParams params = CommonUtils.buildRequest("alipay");
		
		params.setAmount(p.amount + "");
		UserAccount user = CoreApi.getUserInfo();
		if (user != null) {
			params.setSessionToken(user.userId);
			params.setCityId(user.userToken);
		}
		params.setPayToken(p.pay_token);
		JSONObject json = params.toJson();
		send(url, json.toString(), true, true, cb);
	}

	public static void requestNowPay(PayParams p, ResponseCallback cb) {
		String url =  PayUrls.getNowpayUrl();
		RequestParams params = CommonUtils.buildRequest("nowpay");
		
		params.setAmount(p.amount + "");
		UserAccount user = CoreApi.getUserInfo();
		if (user != null) {
			params.setSessionToken(user.userId);
			params.setCityId(user.userToken);
		}
		// Maps the numeric pay_type to a pay type name, e.g. "13" gives nowpay_wx_wap. An unknown
		// or null value leaves the field empty.
		if ("12".equals(p.pay_type)) {
			params.setPayType("nowpay_ali");
		}
		if ("11".equals(p.pay_type)) {
			params.setPayType("nowpay_union");
		}
		if ("1310".equals(p.pay_type)) {
			params.setPayType("nowpay_wx_plguin");
		}
		if ("13".equals(p.pay_type)) {
			params.setPayType("nowpay_wx_wap");
		}
		if ("50".equals(p.pay_type)) {
			params.setPayType("nowpay_baidu");
		}
		if ("25".equals(p.pay_type)) {
			params.setPayType("nowpay_qq");
		}
		params.setPayToken(p.pay_token);
		JSONObject json = params.toJson();
		send(url, json.toString(), true, true, cb);
	}

	//PTB支付
	public static void requestPtbPay(PayParams p, ResponseCallback cb) {
		String url =  PayUrls.getPtbpayUrl();
		RequestParams params = CommonUtils.buildRequest("ptbpay");
		
		params.setAmount(p.amount + "");
		// The cast truncates, e.g. amount 6 times rate 10.5 gives 63, and any fraction is dropped.
		params.setPtbAmount(((int) (p.amount*CoreApi.sdkParam.rate)) + "");
		
		UserAccount user = CoreApi.getUserInfo();
		if (user != null) {
			params.setSessionToken(user.userId);
			params.setCityId(user.userToken);
		}
		
		params.setPayToken(p.pay_token);
		JSONObject json = params.toJson();
		send(url, json.toString(), true, true, cb);
	}

	public static void requestShengPay(PayParams p, ResponseCallback cb) {
		String url =  PayUrls.getShengpayUrl();
		RequestParams params = CommonUtils.buildRequest("shengpay");
		
		// The pay type is fixed for this request rather than taken from PayParams.
		params.setAmount(p.amount + "");
		UserAccount user = CoreApi.getUserInfo();
		if (user != null) {
			params.setSessionToken(user.userId);
			params.setCityId(user.userToken);
		}
		params.setPayToken(p.pay_token);
		params.setPayType("shengpayh5");
		
		JSONObject json = params.toJson();
		send(url, json.toString(), true, true, cb);
	}
	
	//订单查询接口
	public static void requestQueryOrder(PayParams p, ResponseCallback cb) {
		String url =  PayUrls.getQueryOrderUrl();
		RequestParams params = CommonUtils.buildRequest("queryOrder");
		
		params.setAppId(CoreApi.sdkParam.util.deviceInfo);
		params.setGameId(CoreApi.sdkParam.util.userAgent);
		
		UserAccount user = CoreApi.getUserInfo();
		if (user != null) {
			params.setSessionToken(user.userId);
			params.setCityId(user.userToken);
		}
		
		// The order id travels as tokenA, which toJson writes under key ak.
		params.setTokenA(p.order_id);
		JSONObject json = params.toJson();
		send(url, json.toString(), true, true, cb);
	}
}
