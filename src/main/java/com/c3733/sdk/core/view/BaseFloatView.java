/*
 * Base class for views built in code, with sizing helpers scaled to the screen's shorter side.
 * Subclasses override the empty hooks as needed. A subclass field that has an initializer is
 * assigned only after these hooks have run, which overwrites anything a hook stored in it.
 */
package com.c3733.sdk.core.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.sdk.core.CommonUtils;

/**
 * 代码构建的视图基类。构造时依次调用 setupTheme、initFrame、initViews、initData、initListeners，
 * 所以子类构造方法体执行前，视图都已创建
 */
public abstract class BaseFloatView extends RelativeLayout implements View.OnClickListener {

	public BaseFloatView(Context context) {
		super(context);
		setupTheme(context);
		initFrame(context);
		initViews(context);
		initData(context);
		initListeners();
	}

	/** 设置主题 */
	protected void setupTheme(Context context) {
	}

	/** 创建外框 */
	protected void initFrame(Context context) {
	}

	/** 创建内容视图 */
	protected void initViews(Context context) {
	}

	/** 视图创建后填充数据 */
	protected void initData(Context context) {
	}

	/** 设置监听 */
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
	}

	protected final int dp(float dpValue) {
		return CommonUtils.dpToPx(getContext(), dpValue);
	}

	/** 以720像素宽的屏幕为准换算的尺寸 */
	protected final int getPixelWith720(int px) {
		// On a 1080×1920 screen, 100 becomes 100 * 1080 / 720 = 150. Integer division rounds down,
		// so small values can become 0.
		return px * shortEdge() / 720;
	}

	/** 以1080像素宽的屏幕为准换算的尺寸 */
	protected final int getPixelWith1080(int px) {
		// Scales against 1080 but never returns less than 1: on a 720-wide screen, 1 gives max(1,
		// 0) = 1.
		return Math.max(1, px * shortEdge() / 1080);
	}

	private int shortEdge() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Using the shorter side keeps sizes the same in portrait and landscape.
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
