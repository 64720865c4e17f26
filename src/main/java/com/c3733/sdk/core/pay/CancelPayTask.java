/*
 * Runnable that closes the payment view, then reports a cancelled payment through CoreApi.
 */
package com.c3733.sdk.core.pay;

import com.sdk.core.CoreApi;

final class CancelPayTask implements Runnable {
    JavaScriptInterface jsInterface;
    CancelPayTask(JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }
    @Override
    public void run() {
        jsInterface.payView.dismiss();
        CoreApi.payCancel();
    }
}
