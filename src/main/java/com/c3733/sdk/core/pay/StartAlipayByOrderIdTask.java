/*
 * Runnable that stores the given order id in the payment view's shared PayParams, then runs
 * StartAlipayTask, which sends those params to the server.
 */
package com.c3733.sdk.core.pay;

final class StartAlipayByOrderIdTask implements Runnable {
    JavaScriptInterface jsInterface;
    private final String orderId;
    StartAlipayByOrderIdTask(JavaScriptInterface jsInterface, String orderId) {
        this.jsInterface = jsInterface;
        this.orderId = orderId;
    }
    @Override
    public void run() {
        jsInterface.payView.payParams.order_id = orderId;
        new StartAlipayTask(jsInterface).run();
    }
}
