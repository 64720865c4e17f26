/*
 * Recharge history page with a three-tab bar over a ViewPager, one RecordListView per order
 * status. Tabs and pager stay in step: a tab click moves the pager, and each page selection
 * highlights its tab and loads that page's first batch once. All loading goes through
 * requestOrders, which sets the loading flag and gives OrderListCallback the order type. The
 * constructor reads tabViews and pages, so it relies on initViews and initData having filled them
 * during super.
 */
package com.c3733.sdk.core.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.RecordPagerAdapter;
import com.c3733.sdk.core.bean.OrderInfo;
import com.c3733.sdk.core.net.RequestApi;
import com.c3733.sdk.core.pay.PayView;
import com.c3733.sdk.core.util.ToastHelper;

import java.util.List;

/**
 * 充值记录
 *
 */
@SuppressLint("ResourceAsColor")
public final class RechargeRecordView extends PayBaseView implements ViewPager.OnPageChangeListener, PageLoadListener {

    private ViewPager viewPager;

    private RecordPagerAdapter adapter;

    private RelativeLayout tabBar;
    private TextView[] tabViews;
    private String[] tabTitles;

    // 0 支付成功
    // 1 未支付
    // 2 支付失败
    RecordListView[] pages;

    List<OrderInfo> orders;
    /**
     * Set by requestOrders; loadPageIfNeeded skips while it is true, but onLoadPage requests
     * regardless.
     */
    boolean loading;

    public RechargeRecordView(PayView host, Context context) {
        super(host, context);
        // Tab 0 holds type 2, successful payments, so the page opens on them and fetches their
        // first batch.
        highlightTab(0);
        loadPageIfNeeded(0);
    }

    /**
     * 高亮tab
     */
    private void highlightTab(int index) {
        // Out-of-range indexes are ignored rather than throwing.
        if (index < 0 || index >= tabViews.length) {
            return;
        }
        for (TextView tabView : tabViews) {
            // Every tab is reset to black first so only the selected one ends up red.
            tabView.setTextColor(0xFF000000);
        }
        tabViews[index].setTextColor(0xFFFF0000);
    }

    /**
     * 进入当前页面时，加载当前页面数据
     */
    private void loadPageIfNeeded(int position) {
        if (loading) {
            return;
        }

        RecordListView page = pages[position];
        // A page already marked loaded is not fetched again when it is selected later.
        if (page.loaded) {
            return;
        }

        // Uses the type stored in the page, not the tab position: e.g. position 1 requests type 1,
        // unpaid, page 1.
        requestOrders(page.getType(), 1);
    }

    /**
     * 请求订单列表数据，包括充值记录、未支付记录、支付失败记录
     *
     * @param type 类型，1 未支付 2 支付成功 3 支付失败
     * @param page 页码
     */
    private void requestOrders(int type, int page) {
        ToastHelper.show(getContext());
        loading = true;
        // The type is sent as a string, e.g. 3 becomes "3", while the callback keeps the int.
        RequestApi.requestPayRecord(type + "", page, new OrderListCallback(this, type));
    }

    @Override
    protected void initListeners() {
        viewPager.setOnPageChangeListener(this);

        for (RecordListView page : pages) {
            page.setOnLoadPageListener(this);
        }
    }

    @Override
    public void onLoadPage(int type, int page) {
        // Requests for further pages from a list bypass the loading check in loadPageIfNeeded.
        requestOrders(type, page);
    }

    @Override
    protected void initViews(Context context) {
        // 标签栏
        tabBar = new RelativeLayout(context);
        tabBar.setBackgroundColor(0xFFFFFFFF);
        addView(tabBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(40)));

        // Tab sizes come from the full screen width, not this view's width, so they line up only
        // when the page spans the screen.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // ---- tab标题集
        tabTitles = new String[]{"支付成功", "未支付", "支付失败"};
        tabViews = new TextView[tabTitles.length];

        RelativeLayout.LayoutParams tabParams;
        for (int i = 0; i < tabTitles.length; i++) {
            if (i != 0) {
                View divider = new View(context);
                divider.setBackgroundColor(0xFFEFEFEF);
                tabParams = new RelativeLayout.LayoutParams(dp(1), dp(32));
                tabParams.addRule(RelativeLayout.CENTER_VERTICAL);
                // Dividers sit on each tab's left edge, e.g. at 360 and 720 px on a 1080 px
                // screen.
                tabParams.leftMargin = screenWidth / tabTitles.length * i;
                tabBar.addView(divider, tabParams);
            }
            // --------按钮
            TextView button = new TextView(context);
            // The tab index is stored as the tag; onClick reads it back to pick the pager page.
            button.setTag(Integer.valueOf(i));
            button.setGravity(Gravity.CENTER);
            button.setTextSize(16);
            button.setText(tabTitles[i]);
            button.setOnClickListener(this);
            // Equal shares by integer division: 1080 / 3 = 360 px each at 360 * i; on a 1081 px
            // screen the last pixel stays empty.
            tabParams = new RelativeLayout.LayoutParams(screenWidth / tabTitles.length, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tabParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tabParams.leftMargin = screenWidth / tabTitles.length * i;
            tabViews[i] = button;
            tabBar.addView(button, tabParams);
        }

        viewPager = new ViewPager(context);
        viewPager.setBackgroundColor(0xFFEEEEEE);
        tabParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The pager starts below the tab bar, whose height is also 40 dp.
        tabParams.topMargin = dp(40);
        addView(viewPager, tabParams);
    }

    @Override
    protected void initData(Context context) {
        setTitle("充值记录");
        hideMenu();

        // Positions and server types differ: positions 0, 1, 2 hold types 2 (paid), 1 (unpaid), 3
        // (failed), matching the tab titles.
        pages = new RecordListView[3];
        pages[0] = new RecordListView(context, 2);
        pages[1] = new RecordListView(context, 1);
        pages[2] = new RecordListView(context, 3);

        adapter = new RecordPagerAdapter(pages);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Reads back the Integer index that initViews set as each tab's tag.
        int tag = ((Integer) v.getTag()).intValue();
        // A page change fires onPageSelected, which does the highlight and load, so the click
        // itself does neither.
        viewPager.setCurrentItem(tag);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        highlightTab(position);
        // Runs on every selection, but loadPageIfNeeded returns early for pages already loaded or
        // while a request is pending.
        loadPageIfNeeded(position);
    }
}
