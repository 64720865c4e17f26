/*
 * Runnable that runs StartIpaynowWechatPayTask with the PayParams left unchanged.
 */
package com.c3733.sdk.core.pay;

final class StartIpaynowWechatPayByOrderIdTask implements Runnable {
    JavaScriptInterface jsInterface;
    StartIpaynowWechatPayByOrderIdTask(JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }
    @Override
    public void run() {
        new StartIpaynowWechatPayTask(jsInterface).run();
    }
}
