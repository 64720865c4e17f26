/*
 * Builds a read-only panel of four label/value rows (amount, pay method, order number, and status
 * with a timestamp) above a divider line, all placed by RelativeLayout rules. initViews creates
 * every child once. bindOrder then fills the amount, method, number and time from an OrderInfo,
 * while setStatus sets the status text separately from an integer code. No child gets a click
 * listener, so the listener, data and click hooks stay empty.
 */
package com.c3733.sdk.core.pay.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.bean.OrderInfo;
import com.c3733.sdk.core.util.DateUtil;
import com.c3733.sdk.core.view.BaseFloatView;

/**
 * 订单详情
 *
 */
public final class OrderDetailView extends BaseFloatView {

    private TextView payLabel;
    private TextView payAmountText;

    private TextView payMethodLabel;
    private TextView payMethodText;

    private TextView orderNoLabel;
    private TextView orderNoText;

    private TextView statusLabel;
    private TextView statusText;
    private TextView timeText;

    private View divider;

    public OrderDetailView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        setBackgroundColor(0xFFFFFFFF);

        // The size is applied with COMPLEX_UNIT_PX below, so whatever dp(12) returns is used as a
        // raw pixel count and is not scaled again.
        int textSize = dp(12);
        RelativeLayout.LayoutParams params;

        // 支付金额 行
        payLabel = new TextView(context);
        // Labels get distinct ids because the value views and later rows refer to them in
        // RIGHT_OF, BELOW and ALIGN_BASELINE rules; a repeated id would point those rules at the
        // wrong view.
        payLabel.setId(0x101);
        payLabel.setText("支付：");
        // Every label has the same fixed width with right gravity, so the label text ends in one
        // column and every value starts at the same x.
        payLabel.setGravity(Gravity.RIGHT);
        payLabel.setTextColor(0xFF000000);
        payLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        payLabel.getPaint().setFakeBoldText(true);
        params = new RelativeLayout.LayoutParams(dp(80), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(5);
        addView(payLabel, params);

        payAmountText = new TextView(context);
        payAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        payAmountText.setTextColor(0xFFED1717);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, payLabel.getId());
        // Aligning baselines keeps the value on the same text line as its label even when the two
        // views measure to different heights.
        params.addRule(RelativeLayout.ALIGN_BASELINE, payLabel.getId());
        addView(payAmountText, params);

        // 支付方式 行
        payMethodLabel = new TextView(context);
        payMethodLabel.setId(0x102);
        payMethodLabel.setText("支付方式：");
        payMethodLabel.setGravity(Gravity.RIGHT);
        payMethodLabel.setTextColor(0xFF000000);
        payMethodLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        payMethodLabel.getPaint().setFakeBoldText(true);
        params = new RelativeLayout.LayoutParams(dp(80), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each row hangs BELOW the previous label, so inserting a row means repointing the
        // following row's BELOW rule at the new label.
        params.addRule(RelativeLayout.BELOW, payLabel.getId());
        params.topMargin = dp(5);
        addView(payMethodLabel, params);

        payMethodText = new TextView(context);
        payMethodText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        payMethodText.setTextColor(0xFF000000);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, payMethodLabel.getId());
        params.addRule(RelativeLayout.ALIGN_BASELINE, payMethodLabel.getId());
        addView(payMethodText, params);

        // 订单号 行
        orderNoLabel = new TextView(context);
        orderNoLabel.setId(0x103);
        orderNoLabel.setText("订单号：");
        orderNoLabel.setGravity(Gravity.RIGHT);
        orderNoLabel.setTextColor(0xFF000000);
        orderNoLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        orderNoLabel.getPaint().setFakeBoldText(true);
        params = new RelativeLayout.LayoutParams(dp(80), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, payMethodLabel.getId());
        params.topMargin = dp(5);
        addView(orderNoLabel, params);

        orderNoText = new TextView(context);
        orderNoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        orderNoText.setTextColor(0xFF000000);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, orderNoLabel.getId());
        params.addRule(RelativeLayout.ALIGN_BASELINE, orderNoLabel.getId());
        addView(orderNoText, params);

        // 支付情况 行
        statusLabel = new TextView(context);
        statusLabel.setId(0x104);
        statusLabel.setText("支付情况：");
        statusLabel.setGravity(Gravity.RIGHT);
        statusLabel.setTextColor(0xFF000000);
        statusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        statusLabel.getPaint().setFakeBoldText(true);
        params = new RelativeLayout.LayoutParams(dp(80), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, orderNoLabel.getId());
        params.topMargin = dp(5);
        addView(statusLabel, params);

        statusText = new TextView(context);
        // statusText is the only value view with an id, because timeText is anchored to its right
        // edge and baseline.
        statusText.setId(0x105);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        statusText.setTextColor(0xFFED1717);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, statusLabel.getId());
        params.addRule(RelativeLayout.ALIGN_BASELINE, statusLabel.getId());
        addView(statusText, params);

        timeText = new TextView(context);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        timeText.setTextColor(0xFF000000);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_BASELINE, statusText.getId());
        params.addRule(RelativeLayout.RIGHT_OF, statusText.getId());
        // timeText follows statusText on the same line, so a longer status string pushes the time
        // further right.
        params.leftMargin = dp(10);
        addView(timeText, params);

        // 分割线
        divider = new View(context);
        divider.setBackgroundColor(0xFF767575);
        // The divider spans the full width under the status row; its bottom margin keeps space
        // below the panel.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith1080(1));
        params.addRule(RelativeLayout.BELOW, statusLabel.getId());
        params.topMargin = dp(5);
        params.bottomMargin = dp(10);
        addView(divider, params);
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Codes 1, 2 and 3 map to unpaid, paid and failed. Any other code leaves statusText unchanged,
     * which is empty until a known code has been set.
     */
    public void setStatus(int status) {
        switch (status) {
            case 1:
                statusText.setText("未支付");
                break;

            case 2:
                statusText.setText("支付成功");
                break;

            case 3:
                statusText.setText("支付失败");
                break;
        }
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    public void onClick(View v) {

    }

    public void bindOrder(OrderInfo order) {
        // A null order leaves every field as it was.
        if (order == null) {
            return;
        }
        // The amount is shown as given with the yuan sign appended, e.g. "6.00" becomes "6.00元".
        payAmountText.setText(order.amount + "元");
        payMethodText.setText(order.payType);
        orderNoText.setText(order.orderNo);

        // time must be a decimal string of whole seconds; it is multiplied by 1000 into
        // milliseconds before formatting, e.g. "60" becomes 60000. Long.parseLong throws on null
        // or non-numeric text, after the three fields above have already been set.
        long time = Long.parseLong(order.time);
        timeText.setText(DateUtil.format(time * 1000L, "yyyy-MM-dd HH:mm:ss"));
    }
}
