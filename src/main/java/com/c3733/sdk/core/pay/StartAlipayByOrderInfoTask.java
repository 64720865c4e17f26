/*
 * Runnable that passes ready-made order data straight to the Alipay pay call on the payment
 * activity, with no server request, and reports the paid flag through PayOrderCallback.report.
 */
package com.c3733.sdk.core.pay;

import alipay.AlipayStandIn;

final class StartAlipayByOrderInfoTask implements Runnable {
    JavaScriptInterface jsInterface;
    private final String orderInfo;
    StartAlipayByOrderInfoTask(JavaScriptInterface jsInterface, String orderInfo) {
        this.jsInterface = jsInterface;
        this.orderInfo = orderInfo;
    }
    @Override
    public void run() {
        boolean paid = AlipayStandIn.pay(jsInterface.payView.getActivity(), orderInfo);
        PayOrderCallback.report(jsInterface, paid);
    }
}
