/*
 * Runnable that closes the payment view and reports its message to CoreApi as a successful
 * payment.
 */
package com.c3733.sdk.core.pay;

import com.sdk.core.CoreApi;

final class PaySuccessTask implements Runnable {
    JavaScriptInterface jsInterface;
    private final String message;
    PaySuccessTask(JavaScriptInterface jsInterface, String message) {
        this.jsInterface = jsInterface;
        this.message = message;
    }
    @Override
    public void run() {
        jsInterface.payView.dismiss();
        CoreApi.paySuccess(message);
    }
}
