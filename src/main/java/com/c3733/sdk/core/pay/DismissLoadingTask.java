/*
 * Runnable that hides the loading indicator shown through ToastHelper, leaving the payment view
 * open.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.util.ToastHelper;

final class DismissLoadingTask implements Runnable {
    JavaScriptInterface jsInterface;
    DismissLoadingTask(JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }
    @Override
    public void run() {
        ToastHelper.dismiss();
    }
}
