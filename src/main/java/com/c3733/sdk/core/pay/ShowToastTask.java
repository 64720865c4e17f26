/*
 * Runnable that shows its message as a short toast and leaves the payment view as it is.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.utils.ToastUtil;

final class ShowToastTask implements Runnable {
    JavaScriptInterface jsInterface;
    private final String message;
    ShowToastTask(JavaScriptInterface jsInterface, String message) {
        this.jsInterface = jsInterface;
        this.message = message;
    }
    @Override
    public void run() {
        ToastUtil.showShortToast(message);
    }
}
