/*
 * Handles the order-history response for one tab of a RechargeRecordView. It clears the owner's
 * loading flag on every outcome, parses the JSON array into OrderInfo objects held in
 * owner.orders, and passes them to the page whose type matches the one fixed at construction. A
 * page that has already loaded gets them appended; otherwise they replace its contents.
 */
package com.c3733.sdk.core.pay.view;

import com.c3733.sdk.core.bean.OrderInfo;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastHelper;
import com.c3733.sdk.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表回调
 *
 */
final class OrderListCallback extends ResponseCallback {

    private final int pageType;

    private RechargeRecordView owner;

    OrderListCallback(RechargeRecordView owner, int type) {
        this.owner = owner;
        pageType = type;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Both callbacks reset loading first, so the owner's flag is cleared whatever the outcome,
        // including unparsable data.
        owner.loading = false;
        ToastHelper.dismiss();
        ToastUtil.showShortToast("请求失败");
    }

    @Override
    public void onSuccess(ApiResponse response) {
        owner.loading = false;
        ToastHelper.dismiss();

        if (response.isSuccess()) {
            try {
                // owner.orders is replaced by a fresh list on each successful response and holds
                // only this batch. An empty array gives an empty list, which is still passed to
                // the page.
                owner.orders = new ArrayList<OrderInfo>();
                JSONArray orderArray = new JSONArray(response.getData());
                int size = orderArray.length();
                JSONObject object;
                OrderInfo order;
                for (int i = 0; i < size; i++) {
                    object = orderArray.getJSONObject(i);
                    order = new OrderInfo();
                    // Keys map as a to order number, b to amount, c to pay type and d to time.
                    // getString throws when any key is absent, which lands in the catch below.
                    order.amount = object.getString("b");
                    order.time = object.getString("d");
                    order.orderNo = object.getString("a");
                    order.payType = object.getString("c");
                    owner.orders.add(order);
                }

                // Only the first page with a matching type is updated. If none matches, the parsed
                // orders stay in owner.orders but are shown nowhere.
                for (RecordListView page : owner.pages) {
                    if (pageType == page.getType()) {
                        if (page.loaded) {
                            page.appendOrders(owner.orders);
                        } else {
                            page.setOrders(owner.orders);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
                ToastUtil.showShortToast("数据异常");
            }
        } else {
            ToastUtil.showShortToast(response.getMessage());
        }
    }
}
