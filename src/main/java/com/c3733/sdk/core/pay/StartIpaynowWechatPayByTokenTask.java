/*
 * Runnable that stores the token as pay_token in the payment view's PayParams, then runs
 * StartIpaynowWechatPayTask with them.
 */
package com.c3733.sdk.core.pay;

final class StartIpaynowWechatPayByTokenTask implements Runnable {
    JavaScriptInterface jsInterface;
    private final String token;
    StartIpaynowWechatPayByTokenTask(JavaScriptInterface jsInterface, String token) {
        this.jsInterface = jsInterface;
        this.token = token;
    }
    @Override
    public void run() {
        jsInterface.payView.payParams.pay_token = token;
        new StartIpaynowWechatPayTask(jsInterface).run();
    }
}
