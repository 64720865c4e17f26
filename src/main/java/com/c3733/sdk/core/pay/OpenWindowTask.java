/*
 * Runnable that opens a URL handed over by the payment page, with two ways to do it. When no
 * package name is given, it opens in the SDK's web dialog on the payment view's context with an
 * empty title. Otherwise the URL goes to the interface's openUrl together with that package.
 */
package com.c3733.sdk.core.pay;

import android.text.TextUtils;

import com.sdk.core.CommonUtils;

final class OpenWindowTask implements Runnable {
    JavaScriptInterface jsInterface;
    private final String packageName;
    private final String url;
    OpenWindowTask(JavaScriptInterface jsInterface, String packageName, String url) {
        this.jsInterface = jsInterface;
        this.packageName = packageName;
        this.url = url;
    }
    @Override
    public void run() {
        // 指定了应用时交给该应用打开，否则在网页对话框中打开
        if (TextUtils.isEmpty(packageName)) {
            // A null package name also takes this branch, since TextUtils.isEmpty treats null and
            // empty alike.
            CommonUtils.showWebDialog(jsInterface.payView.getContext(), "", url, null);
        } else {
            jsInterface.openUrl(url, packageName);
        }
    }
}
