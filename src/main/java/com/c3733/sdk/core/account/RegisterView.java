/*
 * Builds the register form: name and password inputs in a bordered box, a submit button and a back
 * link. It runs two modes, user register and one-key register, which differ in title, in whether
 * the name can be edited, and in which cache keys hold the typed input. Submitting checks the
 * inputs, shows a progress toast and sends RequestApi.requestRegisterNew with a RegisterCallback.
 * One-key mode may first ask the server for a name through FetchNameCallback. Drafts are saved to
 * the login view's cache on the back link or back key, and restored on construction and on mode
 * switches.
 */
package com.c3733.sdk.core.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.net.RequestApi;
import com.c3733.sdk.core.resource.ResourceLoader;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.util.ToastHelper;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint("ResourceAsColor")
public class RegisterView
		extends LoginRowView
{
	/**
	 * Package-visible so FetchNameCallback can write the fetched name into it.
	 */
	EditText nameInput;
	private EditText passwordInput;

	private ImageView nameIcon;
	private ImageView passwordIcon;

	private TextView backButton;
	/** 完成注册 */
	private Button submitButton;

	/** 是否为一键注册 */
	private boolean oneKeyMode;

	public RegisterView(LoginView view, Context context)
	{
		super(view, context);
		// Reads nameInput and passwordInput, so both must exist once super returns. oneKeyMode
		// starts false, so this restores the user register draft.
		restoreSavedInput();
	}
	@Override
	protected final void initViews(Context ctx)
	{
		// 用户密码的容器
		RelativeLayout container = new RelativeLayout(ctx);
		// The id lets the submit button sit below the container through RelativeLayout.BELOW. Id
		// 0x1111 on the button does the same for the back link.
		container.setId(0x1010);
		{
			// 设置一个填充颜色为透明的圆角边框
			container.setBackgroundDrawable(CommonUtils.createStrokedDrawable(
					Color.TRANSPARENT,								// 填充
					dp(3),			// 圆角
					dp(0.5f),		// 边框宽
					Color.LTGRAY	// 边框色
			));

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, // 容器宽
					RelativeLayout.LayoutParams.WRAP_CONTENT // 容器高
			);
			addView(container, lp);
		}
		// 用户名输入框
		nameInput = new EditText(ctx);
		{
			// The 50dp left padding keeps the text clear of the 40dp icon and of the divider drawn
			// at 40dp.
			nameInput.setPadding(dp(50), 0, dp(5), 0); // 左边距
			nameInput.setSingleLine();
			nameInput.setBackgroundColor(Color.TRANSPARENT);
			nameInput.setHintTextColor(Color.LTGRAY);
			nameInput.setTextSize(14);
			nameInput.setTextColor(Color.BLACK);
			nameInput.setGravity(Gravity.CENTER_VERTICAL);
			nameInput.setHint("请输入账号");

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, // 用户名输入宽
					dp(40) // 用户名输入高
			);
			container.addView(nameInput, lp);
		}
		// 用户名输入框左边的图标
		nameIcon = new ImageView(ctx);
		{
			nameIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			nameIcon.setImageBitmap(ResourceLoader.loadBitmap("user_gray"));
			nameIcon.setPadding(dp(8), dp(8), dp(8), dp(8));

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp(40), dp(40));
			container.addView(nameIcon, lp);
		}
		// 用户名输入框图标右边的分隔线
		{
			View divider = new View(ctx);
			divider.setBackgroundColor(Color.LTGRAY);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					dp(0.5f), // 线宽
					dp(30) // 线高
			);
			// A 5dp top margin plus a 30dp height centres the divider in the 40dp name row. The
			// password row's divider uses 45dp for the same effect in the second row.
			lp.topMargin = dp(5);
			lp.leftMargin = dp(40);
			container.addView(divider, lp);
		}
		// 跟下面的密码输入隔开
		{
			View divider = new View(ctx);
			divider.setBackgroundColor(Color.LTGRAY);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, // 满屏宽
					dp(0.5f) // 线高
			);
			// At 40dp this line lies on the border between the name row (0 to 40dp) and the
			// password row (40 to 80dp).
			lp.topMargin = dp(40);
			container.addView(divider, lp);
		}
		{
			// 密码输入框图标
			passwordIcon = new ImageView(ctx);
			passwordIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			passwordIcon.setImageBitmap(ResourceLoader.loadBitmap("lock_2"));
			passwordIcon.setPadding(dp(8), dp(8), dp(8), dp(8));

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp(40), dp(40));
			lp.topMargin = dp(40);
			container.addView(passwordIcon, lp);
		}
		// 密码输入框图标右边的分隔线
		{
			View divider = new View(ctx);
			divider.setBackgroundColor(Color.LTGRAY);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					dp(0.5f), // 线宽
					dp(30) // 线高
			);
			lp.topMargin = dp(45);
			lp.leftMargin = dp(40);
			container.addView(divider, lp);
		}
		// 密码输入框
		passwordInput = new EditText(ctx);
		{
			passwordInput.setSingleLine();
			passwordInput.setBackgroundColor(Color.TRANSPARENT);
			passwordInput.setHintTextColor(Color.LTGRAY);
			passwordInput.setTextSize(14);
			passwordInput.setTextColor(Color.BLACK);
			passwordInput.setGravity(Gravity.CENTER_VERTICAL);
			passwordInput.setHint("请输入密码");
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, // 密码输入宽
					dp(40) // 密码输入高
			);
			lp.topMargin = dp(40);
			// The password input is shifted with a margin rather than padding, so it starts right
			// at the 40dp icon column.
			lp.leftMargin = dp(40);
			lp.rightMargin = dp(5);
			container.addView(passwordInput, lp);
		}
		// 注册按钮
		submitButton = new Button(ctx);
		{
			submitButton.setId(0x1111);
			submitButton.setTextColor(Color.WHITE);
			submitButton.setTextSize(16);
			submitButton.setText("完成注册");
			submitButton.setBackgroundDrawable(CommonUtils.createPressSelector(ctx));

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, // 注册按钮满屏宽
					dp(40) // 注册按钮高
			);
			lp.addRule(RelativeLayout.BELOW, container.getId());
			lp.topMargin = dp(10);
			addView(submitButton, lp);
		}
		// 返回登录
		backButton = new TextView(ctx);
		{
			backButton.setTextSize(14);
			backButton.setPadding(0, dp(15), 0, 0);
			backButton.setTextColor(0xFF767575);
			backButton.setText("返回登录");

			Drawable arrowRight = ResourceLoader.loadDrawable("arrow_right");
			// Bounds must be set here because setCompoundDrawables uses the drawable's bounds as
			// given, giving a 15dp arrow.
			arrowRight.setBounds(0, 0, dp(15), dp(15));
			backButton.setCompoundDrawables(null, null, arrowRight, null);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, // 自适应宽
					RelativeLayout.LayoutParams.WRAP_CONTENT // 自适应高
			);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.BELOW, submitButton.getId());
			addView(backButton, lp);
		}
	}

	/**
	 * Sets oneKeyMode before restoreSavedInput so the one-key cache keys are read. Only when no
	 * one-key name is saved does it show a progress toast and ask the server for a name. The reply
	 * then fills nameInput, or falls back to user mode. The disabled name field gets a tinted
	 * rounded background.
	 */
	public final void switchToOneKey()
	{
		oneKeyMode = true;
		this.setTitle("一键注册");
		nameInput.setEnabled(false);
		{
			Drawable drawable = CommonUtils.createRoundRectDrawable(
					0xFFE8ECF3,
					dp(3), 0, dp(3), 0
			);
			nameInput.setBackground(drawable);
		}
		this.restoreSavedInput();
		if (TextUtils.isEmpty(nameInput.getText().toString()))
		{
			ToastHelper.show(getContext());
			RequestApi.requestRegisterOne(new FetchNameCallback(this));
		}
	}

	/**
	 * Re-enables the name field and restores the user register draft. restoreSavedInput sets both
	 * inputs, using "" when nothing is cached.
	 */
	public final void switchToUser()
	{
		oneKeyMode = false;
		this.setTitle("用户注册");
		nameInput.setText("");
		nameInput.setEnabled(true);
		// The transparent colour replaces the rounded background set by switchToOneKey.
		nameInput.setBackgroundColor(Color.TRANSPARENT);
		restoreSavedInput();
	}

	@Override
	protected final void initListeners()
	{
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected final void initData(Context context)
	{
		setTitle("用户注册");
	}

	/**
	 * Picks the key pair by oneKeyMode. A null cache entry becomes "", so text left over from the
	 * other mode is cleared. The cast expects String values under these keys.
	 */
	private void restoreSavedInput()
	{
		if (oneKeyMode)
		{
			String name = (String) loginView.getCache("one_key_register_name");
			nameInput.setText(name == null ? "" : name);
			String pwd = (String) loginView.getCache("one_key_register_pwd");
			passwordInput.setText(pwd == null ? "" : pwd);
		}
		else
		{
			String name = (String) loginView.getCache("user_register_name");
			nameInput.setText(name == null ? "" : name);
			String pwd = (String) loginView.getCache("user_register_pwd");
			passwordInput.setText(pwd == null ? "" : pwd);
		}
	}

	@Override
	public void onClick(View view)
	{
		// The back link saves the draft under the current mode's keys before calling
		// loginView.release.
		if (view == backButton)
		{
			saveInput();
			this.loginView.release();
		}
		else if (view == submitButton)
		{
			String name = nameInput.getText().toString();
			// The name is only checked for emptiness. The password must pass
			// CommonUtils.isValidPassword; the toast text states the rule as 6 to 16 letters or
			// digits.
			if (TextUtils.isEmpty(name))
			{
				ToastUtil.showShortToast("请输入用户名");
				loginView.shake();
				return;
			}
			String pass = passwordInput.getText().toString();
			if (!CommonUtils.isValidPassword(pass))
			{
				ToastUtil.showShortToast("密码由6至16位英文或数字组成");
				loginView.shake();
				return;
			}
			ToastHelper.showText(getContext(), "正在注册...");
			// The name and password also go to the callback, so the resulting UserAccount carries
			// them.
			RequestApi.requestRegisterNew(name, pass, new RegisterCallback(this, name, pass));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Saves the draft on a back key press, then still passes the key on to the parent.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
		{
			saveInput();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Empty fields are not written, so clearing a field never removes an earlier value. For
	 * example, a cached name "abc" stays in the cache after the user empties the name field and
	 * presses back.
	 */
	private void saveInput()
	{
		String name = nameInput.getText().toString();
		String key = this.oneKeyMode ? "one_key_register_name" : "user_register_name";
		if (!TextUtils.isEmpty(name))
		{
			loginView.setCache(key, name);
		}
		name = this.passwordInput.getText().toString();
		key = this.oneKeyMode ? "one_key_register_pwd" : "user_register_pwd";
		if (!TextUtils.isEmpty(name))
		{
			loginView.setCache(key, name);
		}
	}
}
