package com.c3733.sdk.core.pay;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.c3733.example.ExampleActivity;
import com.c3733.sdk.core.net.PayUrls;
import com.c3733.sdk.core.net.RequestApi;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.net.PostingWebView;
import com.c3733.sdk.core.pay.view.RecordListView;
import com.c3733.sdk.core.pay.view.ShengFuCardPayView;
import com.sdk.core.CommonUtils;
import com.sdk.core.CoreApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

import alipay.AlipayStandIn;
import ipaynow.IpaynowStandIn;

import static com.c3733.sdk.core.net.StandIn.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class PayViewTest {

    /**
     * These fields stay set across openCashier calls within one test; JUnit makes a new instance
     * for each test, so each test logs in its own account.
     */
    private ExampleActivity activity;
    private String name;
    private Dialog dialog;

    /** Logs in a new account and opens the cashier through the example's pay button. */
    private JavaScriptInterface openCashier() throws Exception {
        if (activity == null) {
            activity = initExample();
            name = account("secret1", true);
            login(activity, name, "secret1");
        }
        activity.findViewById(ExampleActivity.ID_PAY).performClick();
        // dialogWith returns the newest showing dialog with the cashier title, which matters when
        // a test opens the cashier several times.
        dialog = dialogWith("充值中心");
        // The shadow of the WebView in this new dialog, whose post count starts at zero.
        PostingWebView page = Shadow.extract(findType(root(dialog), WebView.class));
        // One post means the cashier page has been requested.
        await(() -> page.posts == 1);
        return (JavaScriptInterface) page.getJavascriptInterface("sdk");
    }

    /** The header of the page titled title: 0 back, 2 menu. */
    private static View header(View root, String title, int index) {
        // Assumes the title and its header buttons are siblings in one ViewGroup; a change to that
        // layout breaks every caller.
        return ((ViewGroup) find(root, title).getParent()).getChildAt(index);
    }

    @Test
    public void payCreatesTheOrderAndOpensTheCashierWithTheBridge() throws Exception {
        JavaScriptInterface bridge = openCashier();
        List<String> orders = server().orders(name);
        // The newest order of this account is the one openCashier just created.
        String orderNo = orders.get(orders.size() - 1);
        assertEquals(orderNo, bridge.payView.payParams.order_id);
        PostingWebView page = Shadow.extract(findType(root(dialog), WebView.class));
        assertEquals(PayUrls.getFloatPayUrl(), page.postedUrl);
        // The posted body must equal the request query built for that order number.
        assertEquals(CommonUtils.buildRequestQuery(orderNo), new String(page.postedData));
        // A freshly created order holds status 1; the coin test expects 2 after paying.
        assertEquals(1, server().orderStatus(orderNo));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void platformCoinsPayOnlyWhenTheBalanceCoversAmountTimesRate() throws Exception {
        JavaScriptInterface bridge = openCashier();
        bridge.ptbPay();
        // A new account has no coins, so the first attempt only shows a toast and the cashier
        // stays open.
        await(() -> "平台币余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        // Crediting 60 coins is expected to cover amount times rate exactly, since the balance
        // ends at 0.
        server().creditCoins(name, 60);
        bridge.ptbPay();
        awaitStatus(activity, "支付成功");
        assertFalse(dialog.isShowing());
        assertEquals(0, server().coins(name));
        assertEquals(2, server().orderStatus(bridge.payView.payParams.order_id));
    }

    @Test
    public void resultCallsFromThePageEndThePayAndReachTheGame() throws Exception {
        // Each openCashier creates a new order and dialog, and the status line shows the latest
        // result.
        openCashier().paySuccess("已到账");
        awaitStatus(activity, "支付成功：已到账");
        assertFalse(dialog.isShowing());

        openCashier().payError();
        awaitStatus(activity, "支付失败：支付失败");
        openCashier().cancelPay();
        awaitStatus(activity, "取消支付");

        // close shuts the dialog without a new result, so the status still shows the earlier
        // cancel.
        openCashier().close();
        await(() -> !dialog.isShowing());
        assertEquals("取消支付", status(activity));
        // The no-argument paySuccess is followed at once by back on another cashier, and the
        // status is expected to end on cancel.
        openCashier().paySuccess();
        openCashier().back();
        awaitStatus(activity, "取消支付");

        JavaScriptInterface bridge = openCashier();
        // Marking this order paid makes queryOrder report success; the next cashier's order stays
        // unpaid, so its query reports failure.
        server().setOrderStatus(bridge.payView.payParams.order_id, 2);
        bridge.queryOrder();
        awaitStatus(activity, "支付成功：支付成功");
        openCashier().queryOrder();
        awaitStatus(activity, "支付失败：支付失败");
    }

    @Test
    public void pageHelpersShowToastsLoadingPagesAndAppsAndAnswerQuestions() throws Exception {
        JavaScriptInterface bridge = openCashier();
        bridge.showToast("余额已更新");
        await(() -> "余额已更新".equals(ShadowToast.getTextOfLatestToast()));
        bridge.showLoadingDialog("请稍候");
        Dialog loading = dialogWith("请稍候");
        bridge.dismissLoadingDialog();
        await(() -> !loading.isShowing());

        // With activity checking on, starting an intent nothing resolves fails, so openUrl with a
        // weixin link shows the no-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        bridge.openUrl("weixin://wap/pay?prepayid=1");
        assertEquals("未找到相关应用", ShadowToast.getTextOfLatestToast());
        bridge.openWindow(server().baseUrl() + "/sdk/pay_des.html");
        // A condition that is already true just idles the main looper once, so the window from
        // openWindow is shown.
        await(() -> true);
        assertEquals(server().baseUrl() + "/sdk/pay_des.html",
                shadowOf(findType(latestDialogRoot(), WebView.class)).getLastLoadedUrl());

        assertFalse(bridge.checkInstall("com.example.none"));
        assertEquals("{\"verify\":1}", bridge.init());
        assertEquals(CoreApi.getVersion().versionName, bridge.sdkVersionName());
        assertEquals(1, bridge.sdkVersionCode());
    }

    @Test
    public void logoutFromThePagesThreadLogsOutRemovesTheFloatAndBroadcastsIt() throws Exception {
        JavaScriptInterface bridge = openCashier();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View floatEntry = content.getChildAt(content.getChildCount() - 1);
        boolean[] heard = new boolean[1];
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0] = true;
            }
        }, new IntentFilter("action.logout"));
        // logout runs on another thread, as a page call would; after join the user info must
        // already be null, while the broadcast and the removal of the float entry are awaited on
        // the main looper.
        Thread page = new Thread(bridge::logout);
        page.start();
        page.join();
        assertNull(CoreApi.getUserInfo());
        await(() -> heard[0] && floatEntry.getParent() == null);
        await(() -> server().logouts().contains(name));
    }

    @Test
    public void cardPayPlacesTheOrderOpensItsPageAndReportsTheStatusOnLeaving() throws Exception {
        JavaScriptInterface bridge = openCashier();
        bridge.cardPay();
        await(() -> findType(root(dialog), ShengFuCardPayView.class) != null);
        WebView webView = findType(findType(root(dialog), ShengFuCardPayView.class), WebView.class);
        String page = server().baseUrl() + "/sdk/shengpay/cashier.html?order=" + bridge.payView.payParams.order_id;
        await(() -> page.equals(shadowOf(webView).getLastLoadedUrl()));

        // A link on the same page is loaded in the WebView itself and reported as handled.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page + "&step=2"));
        assertEquals(page + "&step=2", shadowOf(webView).getLastLoadedUrl());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // An alipays: link is meant for an app; with activity checking on, none is found and the
        // no-app toast appears.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp");
        assertEquals("未找到相关应用", ShadowToast.getTextOfLatestToast());

        // Leaving the card page through its back button reports failure and closes the cashier.
        header(root(dialog), "卡支付", 0).performClick();
        awaitStatus(activity, "支付失败：支付失败");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alipayAndWechatStandInsAnswerUnpaidUnlessTheTestSaysPaid() throws Exception {
        // answerPaid is called statically, so its answers outlive this test unless the finally
        // block resets them.
        try {
            openCashier().startAlipay();
            awaitStatus(activity, "支付失败：支付未完成");
            openCashier().startIpaynowWechatPay();
            awaitStatus(activity, "支付失败：支付未完成");

            AlipayStandIn.answerPaid(true);
            JavaScriptInterface bridge = openCashier();
            // The order info is built from the current order id and a 6.00 fee.
            bridge.startAlipayByOrderInfo("out_trade_no=" + bridge.payView.payParams.order_id + "&total_fee=6.00");
            awaitStatus(activity, "支付成功");
            // Ipaynow still answers unpaid even though Alipay now answers paid.
            openCashier().startIpaynowWechatPay();
            awaitStatus(activity, "支付失败：支付未完成");

            IpaynowStandIn.answerPaid(true);
            bridge = openCashier();
            bridge.startIpaynowWechatPayByToken(bridge.payView.payParams.pay_token);
            awaitStatus(activity, "支付成功");
            AlipayStandIn.answerPaid(false);
            bridge = openCashier();
            bridge.startAlipayByOrderId(bridge.payView.payParams.order_id);
            awaitStatus(activity, "支付失败：支付未完成");
        } finally {
            AlipayStandIn.answerPaid(false);
            IpaynowStandIn.answerPaid(false);
        }
    }

    private static ListView popupList() {
        // Finds the popup's window by its root name prefix and returns the first ListView in it,
        // or null if no popup is showing.
        for (String rootName : WindowManagerGlobal.getInstance().getViewRootNames()) {
            if (rootName.startsWith("PopupWindow")) {
                return findType(WindowManagerGlobal.getInstance().getRootView(rootName), ListView.class);
            }
        }
        return null;
    }

    @Test
    public void menuShowsRecordsByStatusPageByPageAndThePayDescription() throws Exception {
        com.c3733.sdk.params.PayParams params = openCashier().payView.payParams;
        // Eleven more orders, sent with an empty callback, make 12 in all with the one openCashier
        // created.
        for (int i = 0; i < 11; i++) {
            RequestApi.requestPay(params, new ResponseCallback() {
            });
        }
        await(() -> server().orders(name).size() == 12);
        List<String> orders = server().orders(name);
        // All but the oldest are set paid: 11 paid and 1 unpaid.
        for (String orderNo : orders.subList(1, 12)) {
            server().setOrderStatus(orderNo, 2);
        }

        header(root(dialog), "充值中心", 2).performClick();
        // Menu item 0 opens the records pager.
        popupList().performItemClick(null, 0, 0);
        await(() -> findType(root(dialog), ViewPager.class) != null);
        ViewPager pager = findType(root(dialog), ViewPager.class);
        RecordListView paid = (RecordListView) pager.getChildAt(0);
        // The first page of the paid tab loads 10 of the 11 paid records.
        await(() -> paid.getAdapter().getCount() == 10);
        // A measured, tall layout makes the last row visible, so the idle scroll state asks for
        // the next page and the count reaches 11.
        paid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        paid.layout(0, 0, 720, 20000);
        paid.onScrollStateChanged(paid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> paid.getAdapter().getCount() == 11);
        assertNotNull(find(paid.getAdapter().getView(0, null, paid), "支付成功"));

        pager.setCurrentItem(1);
        RecordListView unpaid = (RecordListView) pager.getChildAt(1);
        await(() -> unpaid.getAdapter().getCount() == 1);
        // The unpaid tab holds just the oldest order.
        assertNotNull(find(unpaid.getAdapter().getView(0, null, unpaid), orders.get(0)));

        header(root(dialog), "充值记录", 0).performClick();
        header(root(dialog), "充值中心", 2).performClick();
        // Back from the records, then menu item 1 opens the pay description page.
        popupList().performItemClick(null, 1, 1);
        WebView description = findType(root(dialogWith("充值说明")), WebView.class);
        assertEquals(PayUrls.getPayDescUrl(), shadowOf(description).getLastLoadedUrl());
        header(root(dialog), "充值说明", 0).performClick();
        // Backing out of the cashier itself ends the pay as a cancel and closes the dialog.
        header(root(dialog), "充值中心", 0).performClick();
        assertEquals("取消支付", status(activity));
        assertFalse(dialog.isShowing());
    }
}
