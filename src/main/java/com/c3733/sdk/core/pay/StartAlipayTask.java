/*
 * Runnable that shows a loading text and asks the server for an Alipay order built from the
 * payment view's PayParams. PayOrderCallback then hides the text and hands the order on.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.net.RequestApi;
import com.c3733.sdk.core.util.ToastHelper;

final class StartAlipayTask implements Runnable {
    JavaScriptInterface jsInterface;
    StartAlipayTask(JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }
    @Override
    public void run() {
        ToastHelper.showText(jsInterface.payView.getContext(), "正在下单...");
        RequestApi.requestAlipay(jsInterface.payView.payParams, new PayOrderCallback(jsInterface, true));
    }
}
