/*
 * Runnable that closes the payment view without reporting any payment result.
 */
package com.c3733.sdk.core.pay;

final class CloseTask implements Runnable {
    JavaScriptInterface jsInterface;
    CloseTask(JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }
    @Override
    public void run() {
        jsInterface.payView.dismiss();
    }
}
