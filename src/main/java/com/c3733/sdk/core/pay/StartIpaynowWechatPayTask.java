/*
 * Runnable that sets the pay type on the payment view's PayParams, shows a loading text and
 * requests an Ipaynow order. The reply goes to a PayOrderCallback whose alipay flag is false.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.net.RequestApi;
import com.c3733.sdk.core.util.ToastHelper;
import com.c3733.sdk.params.PayParams;

final class StartIpaynowWechatPayTask implements Runnable {
    JavaScriptInterface jsInterface;
    StartIpaynowWechatPayTask(JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }
    @Override
    public void run() {
        // This is the payment view's shared object, so pay_type stays set on it for any later
        // request.
        PayParams params = jsInterface.payView.payParams;
        // 1310: 现在支付的微信插件支付
        params.pay_type = "1310";
        ToastHelper.showText(jsInterface.payView.getContext(), "正在下单...");
        RequestApi.requestNowPay(params, new PayOrderCallback(jsInterface, false));
    }
}
