/*
 * Abstract card frame for login pages. initFrame draws a white rounded card with a header row,
 * holding the logo and title side by side, and a content container below it. The overridden
 * addView methods redirect every child a subclass adds into that container. The frame pieces are
 * added with super.addView so they land on the card itself rather than in the container. A click
 * listener on the logo receives this view.
 */
package com.c3733.sdk.core.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.view.BaseFloatView;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.resource.ResourceLoader;

@SuppressLint("ResourceAsColor")
public abstract class LoginRowView extends BaseFloatView {
	protected LoginView loginView; // 父视图
	private ImageView logo;
	private TextView titleText;
	private RelativeLayout contentContainer;
	int count;
	long startTime;

	public LoginRowView(LoginView loginView, Context context) {
		super(context);
		this.loginView = loginView;
	}

	@Override
	protected final void initFrame(Context context) {
		int padding = dp(20);
		// The top padding is padding / 2, half of what the other three sides get.
		this.setPadding(padding, padding / 2, padding, padding);
		this.setBackgroundDrawable(CommonUtils.createRoundedDrawable(Color.WHITE, dp(3)));

		LinearLayout titleContainer = new LinearLayout(context);
		titleContainer.setId(0x1111);
		titleContainer.setOrientation(LinearLayout.HORIZONTAL);
		titleContainer.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dp(30));
		super.addView(titleContainer, logoParams);

		logo = new ImageView(context);
		logo.setImageBitmap(ResourceLoader.loadBitmap("logo"));
		// Width 0 with weight 1. The same params object is reused for titleText, so the logo and
		// the title split the header width equally.
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT);
		imgParams.weight = 1;
		titleContainer.addView(logo, imgParams);
		logo.setOnClickListener(new LogoClickListener(this));

		titleText = new TextView(context);
		titleText.setTextColor(0xff4c6791);
		titleText.setTextSize(18);
		titleText.setGravity(Gravity.CENTER);
		titleContainer.addView(titleText, imgParams);

		View separator = new View(context);
		separator.setBackgroundColor(Color.LTGRAY);
		// Centred horizontally and as tall as the header, with no vertical rule, so it sits at the
		// top of the card between the two header halves.
		RelativeLayout.LayoutParams sepParams = new RelativeLayout.LayoutParams(dp(0.5f), dp(30));
		sepParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		super.addView(separator, sepParams);

		contentContainer = new RelativeLayout(context);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Anchored below the header through its id 0x1111.
		contentParams.addRule(RelativeLayout.BELOW, titleContainer.getId());
		contentParams.topMargin = dp(10);
		super.addView(contentContainer, contentParams);
	}

	public final void setTitle(String title) {
		titleText.setText(title);
	}

	@Override
	public void addView(View child) {
		contentContainer.addView(child);
	}

	@Override
	public void addView(View child, android.view.ViewGroup.LayoutParams params) {
		contentContainer.addView(child, params);
	}

}
