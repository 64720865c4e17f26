/*
 * Completes the order-placement request for the card-pay view. On success it URL-decodes the
 * payment link from the response and opens it in the owner's web view. On any failure it shows a
 * toast and asks the host to go back. Both callbacks dismiss the loading toast first.
 */
package com.c3733.sdk.core.pay.view;

import android.text.TextUtils;

import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastHelper;
import com.c3733.sdk.utils.ToastUtil;

import java.net.URLDecoder;

/**
 * 获取订单支付地址
 *
 */
final class PlaceOrderCallback extends ResponseCallback {

    private ShengFuCardPayView owner;

    PlaceOrderCallback(ShengFuCardPayView owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        ToastHelper.dismiss();
        ToastUtil.showShortToast("下单失败");
        owner.host.goBack();
    }

    @Override
    public void onSuccess(ApiResponse response) {
        ToastHelper.dismiss();

        if (response.isSuccess()) {
            try {
                String url = URLDecoder.decode(response.optStringData("b"), "UTF-8");
                // An empty link counts as failure, like an error or an unsuccessful response; each
                // path closes this view via goBack.
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showShortToast("下单失败");
                    owner.host.goBack();
                } else {
                    owner.openPayWebView(url);
                }
            } catch (Exception e) {
                Logger.error(e);
                ToastUtil.showShortToast("下单失败");
                owner.host.goBack();
            }
        } else {
            ToastUtil.showShortToast("下单失败");
            owner.host.goBack();
        }
    }
}
