/*
 * Runnable that pushes a new ShengFuCardPayView onto the payment view, built with that view as
 * host and with its context.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.pay.view.ShengFuCardPayView;

final class CardPayTask implements Runnable {
    JavaScriptInterface jsInterface;
    CardPayTask(JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }
    @Override
    public void run() {
        PayView payView = jsInterface.payView;
        payView.pushView(new ShengFuCardPayView(payView, payView.getContext()));
    }
}
