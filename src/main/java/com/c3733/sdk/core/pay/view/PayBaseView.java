/*
 * Gives each pay screen the same frame: a top bar with a back button, a centered title and a menu
 * button, above a content area. initFrame is final and builds the bar and the container through
 * super.addView. The overridden addView and setPadding then redirect to the container, so subclass
 * layouts never touch the bar. Taps are wired to BackClickListener and MenuClickListener, each
 * given this view, and subclasses customise behaviour by overriding onBackClicked and
 * onMenuClicked.
 */
package com.c3733.sdk.core.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.pay.PayView;
import com.c3733.sdk.core.resource.ResourceLoader;
import com.c3733.sdk.core.view.BaseFloatView;

@SuppressLint("ResourceAsColor")
public abstract class PayBaseView extends BaseFloatView {

    /**
     * 容器view
     */
    private RelativeLayout contentLayout;

    /**
     * The PayView these screens belong to; callbacks in this package reach it as owner.host to go
     * back or dismiss.
     */
    protected PayView host;

    private ImageView backButton;

    private ImageView menuButton;

    private TextView titleView;

    public PayBaseView(PayView host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    protected final void initFrame(Context context) {
        RelativeLayout topLayout = new RelativeLayout(context);
        topLayout.setBackgroundColor(0xFF555555);
        // super.addView is needed here: the overridden addView would route the bar into
        // contentLayout, which is still null at this point.
        super.addView(topLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(40)));

        // ***************** 后退键
        backButton = new ImageView(context);
        backButton.setPadding(dp(15), dp(10), dp(15), dp(10));
        backButton.setScaleType(ImageView.ScaleType.FIT_XY);
        backButton.setImageBitmap(ResourceLoader.loadBitmap("arrow_left_white"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(40), dp(40));
        topLayout.addView(backButton, params);

        // ***************** 标题
        titleView = new TextView(context);
        titleView.setText("充值中心");
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title centers in the whole bar rather than between the buttons, so it stays put
        // whether or not the menu is shown.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        topLayout.addView(titleView, params);

        // ***************** 菜单
        menuButton = new ImageView(context);
        menuButton.setPadding(dp(8), dp(10), dp(8), dp(10));
        menuButton.setScaleType(ImageView.ScaleType.FIT_XY);
        menuButton.setImageBitmap(ResourceLoader.loadBitmap("pay_menu"));
        params = new RelativeLayout.LayoutParams(dp(40), dp(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topLayout.addView(menuButton, params);

        // **************** 内容区域
        contentLayout = new RelativeLayout(context);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The top margin matches the bar height, dp(40) in both places, so content starts just
        // below the bar; the two values must change together.
        params.topMargin = dp(40);
        super.addView(contentLayout, params);

        backButton.setOnClickListener(new BackClickListener(this));
        menuButton.setOnClickListener(new MenuClickListener(this));
    }

    @Override
    public void addView(View child) {
        // Children land in contentLayout, which exists only after initFrame has run.
        contentLayout.addView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        contentLayout.addView(child, params);
    }

    /**
     * 隐藏菜单
     */
    public void hideMenu() {
        // INVISIBLE keeps the button's space in the bar, and the title is centered on the parent
        // anyway, so nothing shifts.
        menuButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 后退键点击
     * @return {@code true}表明已处理点击事件，{@code false}未处理
     */
    public boolean onBackClicked(View v) {
        return false;
    }

    /**
     * 菜单点击
     */
    public void onMenuClicked(View v) {
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding goes to the content area only, so the top bar always spans edge to edge.
        contentLayout.setPadding(left, top, right, bottom);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 显示菜单
     */
    public void showMenu() {
        menuButton.setVisibility(View.VISIBLE);
    }
}
