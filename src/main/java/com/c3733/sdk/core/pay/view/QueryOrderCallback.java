/*
 * Turns the order-status query into the SDK's payment result reported through CoreApi, dismissing
 * the host pay view on each path. Request errors and unreadable data report failure with a fixed
 * message. An unsuccessful response passes the server's own message to payError.
 */
package com.c3733.sdk.core.pay.view;

import com.sdk.core.CoreApi;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastHelper;

import org.json.JSONObject;

/**
 * 查询订单状态
 *
 */
final class QueryOrderCallback extends ResponseCallback {

    private ShengFuCardPayView owner;

    QueryOrderCallback(ShengFuCardPayView owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        ToastHelper.dismiss();
        owner.host.dismiss();
        CoreApi.payError("获取订单信息失败");
    }

    @Override
    public void onSuccess(ApiResponse response) {
        ToastHelper.dismiss();
        if (response.isSuccess()) {
            try {
                // A missing status field makes getString throw, and the catch reports it as
                // failing to read the order.
                JSONObject object = response.optJSONObjectData("a");
                if ("2".equals(object.getString("status"))) {
                    // 2为成功
                    CoreApi.paySuccess("支付成功");
                } else {
                    // 其他状态为失败
                    CoreApi.payError("支付失败");
                }
                // The result is reported before the host is dismissed here, while onError
                // dismisses first.
                owner.host.dismiss();
            } catch (Exception e) {
                owner.host.dismiss();
                Logger.error(e);
                CoreApi.payError("获取订单信息失败");
            }
        } else {
            owner.host.dismiss();
            CoreApi.payError(response.getMessage());
        }
    }
}
