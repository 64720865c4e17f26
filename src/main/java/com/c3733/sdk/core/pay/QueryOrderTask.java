/*
 * Posted by JavaScriptInterface.queryOrder; shows a querying message and sends payParams to the
 * order query, passing itself so QueryOrderCallback can reach the pay window.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.net.RequestApi;
import com.c3733.sdk.core.util.ToastHelper;

final class QueryOrderTask implements Runnable {
    JavaScriptInterface jsInterface;
    QueryOrderTask(JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }
    @Override
    public void run() {
		ToastHelper.showText(jsInterface.payView.getContext(), "正在查询...");
		RequestApi.requestQueryOrder(jsInterface.payView.payParams,
				new QueryOrderCallback(this));
	}
}
