/*
 * Collects one request's parameters as string fields and serializes them under short keys, either
 * as a JSONObject for the body or as a query string. Each field starts as an empty string and
 * setters overwrite it. So a request that sets only a few fields still sends every key, with empty
 * values for the rest. RequestApi gets one per call from CommonUtils.buildRequest, fills it, and
 * calls toJson once.
 */
package com.c3733.sdk.core.net;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.c3733.sdk.core.util.Logger;

/** 
 * 	分配给每一个网络请求的参数载体，接口都有特殊性的可以直接添加释放，键值对应得到的json参数如下：
 * 		UserID("a")，Account("b")，ChannelId("c")，DeviceId("d")，PlatformId("e")，AppId("f")，GameId("g"),
 * 		Password("h")，
 * 		ServerID（"i")，PayType（"j"）,ProductName("k")，ProductDesc("l"),Attach（"m"）,
 * 		PtbAmount("n"),Amount("o")，ExtraX("x"),ExtraY("y"),RoleID("p")，CityID("z"),
 * 		MobileType（"q"）,MobileCode("r")，Mobile("s")，PayRecordId("t"),PayAmountRaw("u"),
 * 		OrderID( "az"),
 * 		SignCode("ac"),TokenA（"ak"）,
 * 		CustomTag("ab"),PayToken("ai"),
 * 		SessionToken("v"),UserName("w")
 */
public final class RequestParams implements Serializable {

	private String userId = "";	//（用户ID）
	private String account = "";	//（账号）
	private String channelId = "";	//（渠道ID号）
	private String deviceId = "";			//（手机设备ID）
	private String platformId = "";	//（ID）
	private String appId = "";			//（手机包名）
	private String gameId = "";			//（手机型号）
	/**
	 * Set by the login and register requests; written under key h by both toJson and
	 * toQueryString.
	 */
	private String password = "";	//（密码）
	private String serverId = "";		//（服务器ID号）
	private String payType = "";			//（支付类型）
	private String productName = "";		//（商品名称）
	private String productDesc = "";		//（商品描述）
	private String attach = "";			//（应用服务端VAR）
	/**
	 * Filled by requestPtbPay with the amount times sdkParam.rate, truncated to an int; key n.
	 */
	private String ptbAmount = "";
	/**
	 * Pay requests fill it from PayParams.amount converted with + ""; key o.
	 */
	private String amount = "";			//商品价格
	private String roleId = "";			//（游戏角色ID）
	private String mobileType = "";		//（手机分类）0-----注册时发送短信；1----真实注册
	private String mobileCode = "";		//（手机验证码）
	private String mobile = "";			//（手机）
	private String payRecordId = "";		//（充值验证订单ID）
	/**
	 * requestPayRecord passes its int amount here as a decimal string; key u.
	 */
	private String payAmountRaw = "";	//（过滤的充值金额）
	/**
	 * RequestApi puts the stored user's userId here; key v.
	 */
	private String sessionToken = "";	//TOKEN
	private String userName = "";		//user name	
	private String extraX = "";			//（扩展对象的X参数）
	private String extraY = "";			//（扩展对象的Y参数）
	/**
	 * RequestApi puts the stored user's userToken here; key z.
	 */
	private String cityId = "";			//地市ID值
	private String orderId = "";		//订单ID
	private String customTag = "";		//玩家自定义标记（key）TAG
	/**
	 * RequestApi fills it from CoreApi.sdkParam.tag; key ac.
	 */
	private String signCode = "";
	private String payToken = "";			//支付凭证
	/**
	 * Carries the order id in requestQueryOrder; key ak.
	 */
	private String tokenA = "";
	
	public void setExtraX(String x) {
		this.extraX = x;
	}
	
	public void setExtraY(String y) {
		this.extraY = y;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	
	
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public void setSignCode(String signCode) {
		this.signCode = signCode;
	}

	/**
	 * Writes all 31 fields, each under its own key. A field set to null is left out, because
	 * org.json's put removes the key for a null value. On a JSONException the error is logged and
	 * the object filled so far is returned.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			
			json.put("a", this.userId);     					//用户ID
			json.put("b", this.account);      					//账号
			json.put("c", this.channelId);    					//渠道ID号
			json.put("d", this.deviceId);   					//手机设备ID
			json.put("e", this.platformId); 					//ID
			json.put("f", this.appId);      					//手机包名
			json.put("g", this.gameId);     					//手机型号
			json.put("h", this.password);   					//密码
			json.put("i", this.serverId);   					//服务器ID号
			json.put("j", this.payType);    					//支付类型
			json.put("k", this.productName);  					//商品名称
			json.put("l", this.productDesc);    				//商品描述
			json.put("m", this.attach);        					//应用服务端VAR
			json.put("n", this.ptbAmount);
			json.put("o", this.amount);        					//商品价格
			json.put("p", this.roleId);        					//游戏角色ID
			json.put("q", this.mobileType);   					//手机分类
			json.put("r", this.mobileCode);      				//手机验证码
			json.put("s", this.mobile);        					//手机
			json.put("t", this.payRecordId);     				//充值验证订单ID
			json.put("u", this.payAmountRaw);    				//过滤的充值金额
			json.put("v", this.sessionToken);    				//sessionToken
			json.put("w", this.userName);     					//用户名
			json.put("x", this.extraX);      					//扩展对象的X参数
			json.put("y", this.extraY);      					//扩展对象的y参数
			json.put("z", this.cityId);      					//地市ID
			json.put("az", this.orderId);     					//订单ID
			json.put("ab", this.customTag);      				//自定义标记参数
			json.put("ac", this.signCode);
			json.put("ai", this.payToken);        				//支付凭证
			json.put("ak", this.tokenA);        				//订单查询时传送的订单号
			
		} catch (JSONException e) {
			Logger.error(e);
		}
		return json;
	}

	public void setTokenA(String tokenA){
		this.tokenA = tokenA;
	}
	
	//参数转换为请求字符串
	public String toQueryString() {
		// Joins the fields as key=value pairs separated by &, in toJson's key order but without
		// az, ai and ak. Values are appended unencoded, and a null field appears as the text null.
		// For example, with only the account set, the result starts a=&b=user1&c=.
		StringBuilder sb = new StringBuilder();
		sb.append("a=").append(this.userId);
		sb.append("&b=").append(this.account);
		sb.append("&c=").append(this.channelId);
		sb.append("&d=").append(this.deviceId);
		sb.append("&e=").append(this.platformId);
		sb.append("&f=").append(this.appId);
		sb.append("&g=").append(this.gameId);
		sb.append("&h=").append(this.password);
		sb.append("&i=").append(this.serverId);
		sb.append("&j=").append(this.payType);
		sb.append("&k=").append(this.productName);
		sb.append("&l=").append(this.productDesc);
		sb.append("&m=").append(this.attach);
		sb.append("&n=").append(this.ptbAmount);
		sb.append("&o=").append(this.amount);
		sb.append("&p=").append(this.roleId);
		sb.append("&q=").append(this.mobileType);
		sb.append("&r=").append(this.mobileCode);
		sb.append("&s=").append(this.mobile);
		sb.append("&t=").append(this.payRecordId);
		sb.append("&u=").append(this.payAmountRaw);
		sb.append("&v=").append(this.sessionToken);
		sb.append("&w=").append(this.userName);
		sb.append("&x=").append(this.extraX);
		sb.append("&y=").append(this.extraY);
		sb.append("&z=").append(this.cityId);
		sb.append("&ab=").append(this.customTag);
		sb.append("&ac=").append(this.signCode);
		return sb.toString();
	}

	public void setAccount(String account) {
		this.account = account;
	}
	
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public void setPayToken(String payToken) {
		this.payToken = payToken;
	}
	
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	
	public void setPayType(String payType) {
		this.payType = payType;
	}
	
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	
	public void setCustomTag(String customTag) {
		this.customTag = customTag;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	
	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}
	
	public void setMobileCode(String mobileCode) {
		this.mobileCode = mobileCode;
	}
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	
	public void setPtbAmount(String ptbAmount) {
		this.ptbAmount = ptbAmount;
	}
	
	
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	public void setPayRecordId(String payRecordId) {
		this.payRecordId = payRecordId;
	}

	public void setPayAmountRaw(String payAmountRaw) {
		this.payAmountRaw = payAmountRaw;
	}
	
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
