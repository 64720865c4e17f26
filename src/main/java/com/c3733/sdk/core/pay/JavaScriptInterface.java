/*
 * Bridge object exposed to the pay page's JavaScript, letting the page open links and windows,
 * drive the loading indicator and toasts, query orders, start payment flows and report the
 * outcome. Calls arrive on the WebView's bridge thread, so most methods only post a task to the
 * Handler, which runs it on the thread that built this object. The exceptions, which act directly,
 * are openUrl, showLoadingDialog, init, logout, ptbPay, checkInstall and the version getters.
 * Several methods read or write payView.payParams, the object the create-order reply fills and the
 * order query sends.
 */
package com.c3733.sdk.core.pay;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.c3733.sdk.GameSDK;
import com.sdk.core.CommonUtils;
import com.sdk.core.CoreApi;
import com.c3733.sdk.core.net.RequestApi;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastHelper;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.utils.ToastUtil;

import java.net.URISyntaxException;

import org.json.JSONObject;

public class JavaScriptInterface {
	PayView payView;
	WebView webView;
	private Handler handler;

	public JavaScriptInterface(PayView payView, WebView webView) {
		this.payView = payView;
		this.webView = webView;
		// Bound to the constructing thread's Looper, so the constructor must run on a thread that
		// has one, normally the UI thread; posted tasks then run there instead of on the bridge
		// thread.
		this.handler = new Handler();
	}

	/**
	 * js调用打开一个URL地址；
	 * 
	 * @param url
	 */
	@JavascriptInterface
	public void openUrl(final String url) {
		openUrl(url, null);
	}

	/**
	 * js调用打开一个URL地址；
	 * 
	 * @param url
	 * @param packageName
	 */
	@JavascriptInterface
	public void openUrl(final String url, final String packageName) {
		// The URI, which may use the intent: scheme, is parsed into an Intent; clearing component
		// and selector and adding the browsable category leave the target to be resolved from the
		// URI's action, data and category, and a non-empty packageName further limits it to that
		// package.
		try {
			Logger.log("open url", url);
			Intent intent = Intent.parseUri(url, 0);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (!TextUtils.isEmpty(packageName)) {
				intent.setPackage(packageName);
			}
			payView.getContext().startActivity(intent);
		} catch (URISyntaxException e) {
			ToastUtil.showShortToast("uri解析失败");
			Logger.log(e);
		} catch (Exception e) {
			ToastUtil.showShortToast("未找到相关应用");
			Logger.log(e);
		}
	}

	/**
	 * js调用打开一个页面；
	 * 
	 * @param url
	 */
	@JavascriptInterface
	public void openWindow(final String url) {
		openWindow(url, null);
	}

	/**
	 * js调用打开一个页面；
	 * 
	 * @param url
	 */
	@JavascriptInterface
	public void openWindow(final String url, final String packageName) {
		Logger.log("open window", packageName + ":" + url);
		handler.post(new OpenWindowTask(this, packageName, url));
	}

	/**
	 * 显示加载框；
	 */
	@JavascriptInterface
	public void showLoadingDialog() {
		ToastHelper.show(payView.getContext());
	}

	/**
	 * 显示加载框；
	 * 
	 * @param msg
	 */
	@JavascriptInterface
	public void showLoadingDialog(final String msg) {
		ToastHelper.showText(payView.getContext(), msg);
	}

	/**
	 * 关闭加载框；
	 */
	@JavascriptInterface
	public void dismissLoadingDialog() {
		handler.post(new DismissLoadingTask(this));
	}

	/**
	 * 弹出提示框；
	 */
	@JavascriptInterface
	public void showToast(final String msg) {
		handler.post(new ShowToastTask(this, msg));
	}

	/**
	 * js调用关闭窗口；
	 */
	@JavascriptInterface
	public void close() {
		Logger.log("close window");
		handler.post(new CloseTask(this));
	}
	
	/**
	 * js调用查询订单状态;
	 */
	@JavascriptInterface
	public void queryOrder() {
		queryOrder(null);
	}
	
	/**
	 * js调用查询订单状态;
	 * @param orderId
	 */
	@JavascriptInterface
	public void queryOrder(final String orderId) {
		// A null or empty orderId keeps the order_id already in payParams, normally the one stored
		// from the create-order reply, so queryOrder() with no argument queries that order; the
		// write happens before the task is posted.
		PayParams params = payView.payParams;
		if (!TextUtils.isEmpty(orderId)) {
			params.order_id = orderId;
		}
		Logger.log("queryOrder", params.order_id);
		handler.post(new QueryOrderTask(this));

	}
	
	/**
	 * js调用返回上级页面
	 * */
	@JavascriptInterface
	public void back() {
		Logger.log("back");
		handler.post(new BackTask(this));
	}
	
	/**
	 * 返回给h5的数据
	 */
	@JavascriptInterface
    public String init() {
        // Returns the text {"verify":1}; the catch only logs.
        JSONObject resultJo = new JSONObject();
        try {
            resultJo.put("verify", 1);
        } catch (Exception e) {
            Logger.log(e);
        }
        return resultJo.toString();
    }
	
	
	@JavascriptInterface
	public void logout(){
	    // Logs out through the SDK, then sends a local "action.logout" broadcast, which reaches
	    // only receivers registered with LocalBroadcastManager in this process.
	    GameSDK.defaultSDK().logout();
        Intent intent = new Intent("action.logout");
        LocalBroadcastManager.getInstance(payView.getContext()).sendBroadcast(intent);
	}
	
	/**
	 * 卡支付
	 */
	@JavascriptInterface
	public void cardPay() {
		handler.post(new CardPayTask(this));
	}
	
	/**
	 * 取消支付
	 */
	@JavascriptInterface
	public void cancelPay() {
		handler.post(new CancelPayTask(this));
	}
	
	/**
     * 支付失败回调
     * @param error
     */
	@JavascriptInterface
	public void payError(String error) {
		handler.post(new PayErrorTask(this, error));
	}
	
	/**
	 * 支付失败回调
	 */
	@JavascriptInterface
	public void payError() {
		// The default message passes through payError(String), so both variants post the same
		// task.
		payError("支付失败");
	}
	
	/**
     * 支付成功回调
     * @param msg
     */
	@JavascriptInterface
	public void paySuccess(String msg) {
		handler.post(new PaySuccessTask(this, msg));
	}
	
	
	/**
	 * 支付成功回调
	 */
	@JavascriptInterface
	public void paySuccess() {
		paySuccess("支付成功");
	}
	
	/**
	 * 发起ptb支付，成功后关闭支付窗口
	 */
	@JavascriptInterface
	public void ptbPay() {
		// The request is sent from the bridge thread; PtbPayCallback clears this loading text and
		// closes the window only on success.
		ToastHelper.showText(payView.getContext(), "正在支付...");
		RequestApi.requestPtbPay(payView.payParams, new PtbPayCallback(this));
	}
	
	
	
	/**
	 * 检查应用是否安装
	 * @param pkgname 包名
	 */
	@JavascriptInterface
	public boolean checkInstall(String pkgname) {
		// The answer goes back to the page synchronously, so this runs on the bridge thread.
		return CommonUtils.isAppInstalled(payView.getContext(), pkgname);
	}
	
	
	/**
     * 启动支付宝支付
     * @param orderId
     */
	@JavascriptInterface
	public void startAlipayByOrderId(String orderId) {
		handler.post(new StartAlipayByOrderIdTask(this, orderId));
	}
	
	/**
	 * 启动支付宝支付
	 */
	@JavascriptInterface
	public void startAlipay() {
		handler.post(new StartAlipayTask(this));
	}
	
	/**
     * 启动支付宝支付
     * @param orderInfo
     */
	@JavascriptInterface
	public void startAlipayByOrderInfo(String orderInfo) {
		handler.post(new StartAlipayByOrderInfoTask(this, orderInfo));
	}
	
	/**
     * 启动微信支付
     * @param token
     */
	@JavascriptInterface
	public void startIpaynowWechatPayByToken(String token) {
		handler.post(new StartIpaynowWechatPayByTokenTask(this, token));
	}
	
	/**
     * 启动微信支付
     */
	@JavascriptInterface
	public void startIpaynowWechatPayByOrderId(String orderId) {
		// Unlike queryOrder, order_id is overwritten even when orderId is null or empty, before
		// the task is posted.
		payView.payParams.order_id = orderId;
		handler.post(new StartIpaynowWechatPayByOrderIdTask(this));
	}
	
	/**
     * 启动微信支付
     */
	@JavascriptInterface
	public void startIpaynowWechatPay() {
		handler.post(new StartIpaynowWechatPayTask(this));
	}
	
	@JavascriptInterface
	public String sdkVersionName() {
		return CoreApi.getVersion().versionName;
	}

	@JavascriptInterface
	public int sdkVersionCode() {
		return CoreApi.getVersion().versionCode;
	}
}
