/*
 * Runnable that calls goBack on the payment view held by the JavaScriptInterface.
 */
package com.c3733.sdk.core.pay;

final class BackTask implements Runnable {
    JavaScriptInterface jsInterface;
    BackTask(JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }
    @Override
    public void run() {
        jsInterface.payView.goBack();
    }
}
