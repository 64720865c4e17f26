/*
 * Builds the phone-registration form, with phone, password and SMS-code rows plus a send-code
 * button, and handles its clicks. Typed values survive leaving the panel. saveInputs writes them
 * to the LoginView cache before a switch to another panel, before back-to-login and on a back-key
 * press, and the constructor reads the same three keys back. Sending a code validates the number,
 * starts a fresh SmsCountdown and calls RequestApi.requestRegisterMobile with a SendCodeCallback,
 * which may cancel and clear that countdown. Registering validates all three fields and calls
 * requestRegisterMobileConfirm with a PhoneRegisterCallback.
 */
package com.c3733.sdk.core.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.net.RequestApi;
import com.c3733.sdk.core.resource.ResourceLoader;
import com.c3733.sdk.core.util.ToastHelper;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint("ResourceAsColor")
public class PhoneRegisterPanel extends LoginRowView {
	private ImageView phoneIcon;
	private ImageView passwordIcon;
	private ImageView codeIcon;
	private EditText phoneInput;
	private EditText passwordInput;
	private EditText codeInput;
	/**
	 * Package-private. onClick disables this button and relabels it when a code is sent.
	 */
	Button sendCodeButton;
	private TextView trialLink;
	private TextView userRegisterLink;
	private TextView backToLoginLink;
	private Button registerButton;
	/**
	 * The running countdown, or null. It is package-private because SendCodeCallback cancels it,
	 * calls onFinish and nulls it when sending fails. onClick cancels any previous countdown
	 * before starting another.
	 */
	SmsCountdown countdown;

	public PhoneRegisterPanel(LoginView loginView, Context context) {
		super(loginView, context);
		
		// restore what was typed before leaving this panel
		String phone = (String) this.loginView.getCache("quick_register_phone");
		phoneInput.setText(phone == null ? "" : phone);
		
		String pwd = (String) this.loginView.getCache("quick_register_pwd");
		passwordInput.setText(pwd == null ? "" : pwd);
		
		String code = (String) this.loginView.getCache("quick_register_code");
		codeInput.setText(code == null ? "" : code);
	}
	
	@Override
	protected final void initData(Context context) {
		setTitle("手机注册");
	}

	@Override
	protected final void initListeners() {
		sendCodeButton.setOnClickListener(this);
		backToLoginLink.setOnClickListener(this);
		trialLink.setOnClickListener(this);
		userRegisterLink.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	protected final void initViews(Context context) {
		RelativeLayout regionLayout = new RelativeLayout(context);
		// Ids 8738, 8739 and 8740 anchor the BELOW and RIGHT_OF rules for the register button and
		// the links under it.
		regionLayout.setId(8738);
		
		Drawable regionBg = CommonUtils.createStrokedDrawable(Color.TRANSPARENT, dp(3), dp(0.5f), Color.LTGRAY);
		regionLayout.setBackgroundDrawable(regionBg);
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(regionLayout, lp);
		
		// phone icon
		phoneIcon = new ImageView(context);
		phoneIcon.setPadding(dp(8), dp(8), dp(8), dp(8));
		phoneIcon.setScaleType(ScaleType.FIT_XY);
		phoneIcon.setImageBitmap(ResourceLoader.loadBitmap("phone"));
		LayoutParams phoneIconParam = new LayoutParams(dp(40), dp(40));
		regionLayout.addView(phoneIcon, phoneIconParam);
		
		// phone input
		phoneInput = new EditText(context);
		// Capped at 11 characters, so the send-code check for a length under 11 in effect demands
		// exactly 11 typed digits.
		phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		phoneInput.setBackgroundColor(Color.TRANSPARENT);
		phoneInput.setHintTextColor(Color.LTGRAY);
		phoneInput.setHint("请输入手机号码");
		phoneInput.setTextColor(Color.BLACK);
		phoneInput.setTextSize(14);
		phoneInput.setGravity(Gravity.CENTER_VERTICAL);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		LayoutParams phoneInputParam = new LayoutParams(LayoutParams.MATCH_PARENT, dp(40));
		// Each input starts at 45 dp, past the 40 dp icon column and the divider drawn at 40 dp.
		phoneInputParam.leftMargin = dp(45);
		phoneInputParam.rightMargin = dp(5);
		regionLayout.addView(phoneInput, phoneInputParam);
		
		// password icon
		passwordIcon = new ImageView(context);
		passwordIcon.setPadding(dp(8), dp(8), dp(8), dp(8));
		passwordIcon.setScaleType(ScaleType.FIT_XY);
		passwordIcon.setImageBitmap(ResourceLoader.loadBitmap("lock_2"));
		LayoutParams pwdIconParam = new LayoutParams(dp(40), dp(40));
		// Rows are stacked by top margin in 40 dp steps: phone at 0, password at 40 and code at
		// 80, so the region wraps to 120 dp.
		pwdIconParam.topMargin = dp(40);
		regionLayout.addView(passwordIcon, pwdIconParam);

		// password input
		passwordInput = new EditText(context);
		passwordInput.setBackgroundColor(Color.TRANSPARENT);
		passwordInput.setTextSize(14);
		passwordInput.setHintTextColor(Color.LTGRAY);
		passwordInput.setHint("请输入密码");
		passwordInput.setTextColor(Color.BLACK);
		passwordInput.setGravity(Gravity.CENTER_VERTICAL);
		passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		LayoutParams pwdInputParam = new LayoutParams(LayoutParams.MATCH_PARENT, dp(40));
		pwdInputParam.topMargin = dp(40);
		pwdInputParam.leftMargin = dp(45);
		pwdInputParam.rightMargin = dp(5);
		regionLayout.addView(passwordInput, pwdInputParam);
		
		// code icon
		codeIcon = new ImageView(context);
		codeIcon.setScaleType(ScaleType.FIT_XY);
		codeIcon.setPadding(dp(8), dp(8), dp(8), dp(8));
		codeIcon.setImageBitmap(ResourceLoader.loadBitmap("mail"));
		LayoutParams codeIconParam = new LayoutParams(dp(40), dp(40));
		codeIconParam.topMargin = dp(40 * 2);
		regionLayout.addView(codeIcon, codeIconParam);
		
		// code input
		codeInput = new EditText(context);
		// The code is capped at 8 characters; registration only checks that it is non-empty.
		codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		codeInput.setBackgroundColor(Color.TRANSPARENT);
		codeInput.setHintTextColor(Color.LTGRAY);
		codeInput.setHint("请输入验证码");
		codeInput.setTextColor(Color.BLACK);
		codeInput.setTextSize(14);
		codeInput.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams codeInputParam = new LayoutParams(LayoutParams.MATCH_PARENT, dp(40));
		codeInputParam.topMargin = dp(40 * 2);
		codeInputParam.leftMargin = dp(45);
		codeInputParam.rightMargin = dp(5);
		regionLayout.addView(codeInput, codeInputParam);
		
		sendCodeButton = new Button(context);
		sendCodeButton.setTextSize(12);
		sendCodeButton.setTextColor(0xFF767575);
		sendCodeButton.setText("获取验证码");
		sendCodeButton.setPadding(dp(10), 0, dp(10), 0);
		sendCodeButton.setGravity(Gravity.CENTER);
		
		StateListDrawable selector = new StateListDrawable();
		Drawable pressed = CommonUtils.createStrokedDrawable(Color.LTGRAY, dp(5), dp(0.5f), Color.LTGRAY);
		// The pressed entry goes first because StateListDrawable takes the first match, and the
		// empty state set matches any state.
		selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
		Drawable normal = CommonUtils.createStrokedDrawable(Color.TRANSPARENT, dp(5), dp(0.5f), Color.LTGRAY);
		selector.addState(new int[0], normal);
		sendCodeButton.setBackgroundDrawable(selector);
		
		LayoutParams sendCodeParam = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(30));
		sendCodeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// A top margin of 85 dp with a 30 dp height centres the button in the code row, which
		// spans 80 to 120 dp.
		sendCodeParam.topMargin = dp(10 + 75);
		sendCodeParam.rightMargin = dp(5);
		regionLayout.addView(sendCodeButton, sendCodeParam);
		
		// vertical divider beside each icon, horizontal divider between the rows
		for (int i = 0; i < 3; i++) {
			View divider = new View(context);
			divider.setBackgroundColor(Color.LTGRAY);
			LayoutParams param = new LayoutParams(dp(0.5f), dp(30));
			param.leftMargin = dp(40);
			param.topMargin = dp(i * 40 + 5);
			regionLayout.addView(divider, param);
			if (i > 0) {
				View rowDivider = new View(context);
				rowDivider.setBackgroundColor(Color.LTGRAY);
				LayoutParams rowParam = new LayoutParams(LayoutParams.MATCH_PARENT, dp(0.5f));
				rowParam.topMargin = dp(i * 40);
				regionLayout.addView(rowDivider, rowParam);
			}
		}
		
		registerButton = new Button(context);
		registerButton.setId(8739);
		registerButton.setTextColor(Color.WHITE);
		registerButton.setTextSize(16);
		registerButton.setText("完成注册");
		
		StateListDrawable registerSelector = new StateListDrawable();
		// Same ordering rule as the send-code selector: the pressed state is added before the
		// catch-all empty state.
		Drawable registerPressed = CommonUtils.createRoundedDrawable(0xFFFF4900, dp(5));
		registerSelector.addState(new int[]{android.R.attr.state_pressed}, registerPressed);
		Drawable registerNormal = CommonUtils.createRoundedDrawable(0xFFFF6905, dp(5));
		registerSelector.addState(new int[0], registerNormal);
		registerButton.setBackgroundDrawable(registerSelector);
		
		LayoutParams registerParam = new LayoutParams(LayoutParams.MATCH_PARENT, dp(40));
		registerParam.addRule(RelativeLayout.BELOW, regionLayout.getId());
		registerParam.topMargin = dp(10);
		addView(registerButton, registerParam);
		
		userRegisterLink = new TextView(context);
		userRegisterLink.setId(8740);
		userRegisterLink.setPadding(0, dp(10), 0, 0);
		userRegisterLink.setTextSize(14);
		userRegisterLink.setTextColor(0xFF767575);
		userRegisterLink.setText("用户注册");
		Drawable drawable = ResourceLoader.loadDrawable("user_register");
		drawable.setBounds(0, 0, dp(20), dp(20));
		userRegisterLink.setCompoundDrawables(drawable, null, null, null);
		LayoutParams userRegisterParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		userRegisterParam.addRule(RelativeLayout.BELOW, registerButton.getId());
		addView(userRegisterLink, userRegisterParam);
		
		trialLink = new TextView(context);
		trialLink.setPadding(0, dp(10), 0, 0);
		trialLink.setTextSize(14);
		trialLink.setTextColor(0xFF767575);
		trialLink.setText("试玩");
		Drawable drawableGame = ResourceLoader.loadDrawable("game");
		drawableGame.setBounds(0, 0, dp(20), dp(20));
		trialLink.setCompoundDrawables(drawableGame, null, null, null);
		LayoutParams trialParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		trialParam.addRule(RelativeLayout.BELOW, registerButton.getId());
		// The trial link sits to the right of the user-register link, which is why that link needs
		// an id.
		trialParam.addRule(RelativeLayout.RIGHT_OF, userRegisterLink.getId());
		trialParam.leftMargin = dp(15);
		addView(trialLink, trialParam);
		
		backToLoginLink = new TextView(context);
		backToLoginLink.setTextSize(14);
		backToLoginLink.setPadding(0, dp(10), 0, 0);
		backToLoginLink.setTextColor(0xFF767575);
		backToLoginLink.setText("返回登录");
		Drawable arrowRight = ResourceLoader.loadDrawable("arrow_right");
		arrowRight.setBounds(0, 0, dp(15), dp(15));
		backToLoginLink.setCompoundDrawables(null, null, arrowRight, null);
		LayoutParams backLoginParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backLoginParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		backLoginParam.addRule(RelativeLayout.BELOW, registerButton.getId());
		addView(backToLoginLink, backLoginParam);
	}

    /**
     * Writes each non-empty field to the LoginView cache under the key the constructor reads.
     * Empty fields are skipped, so a key set earlier keeps its old value.
     */
    private void saveInputs() {
        String phone = phoneInput.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            loginView.setCache("quick_register_phone", phone);
        }

        String pwd = passwordInput.getText().toString();
        if (!TextUtils.isEmpty(pwd)) {
            loginView.setCache("quick_register_pwd", pwd);
        }

        String code = codeInput.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            loginView.setCache("quick_register_code", code);
        }
    }
    
	@Override
	public void onClick(View v) {
		if (v == backToLoginLink) {
			// Saves first so the inputs can be restored when this panel is built again.
			saveInputs();
			loginView.release();
		} else if (v == sendCodeButton) {
            String phone = phoneInput.getText().toString();
            // Rejects an empty number, one shorter than 11 characters, or one with non-digits,
            // with a toast and a shake. For example, "1380013" fails on length and "138001380ab"
            // fails on digits.
            if (TextUtils.isEmpty(phone) || phone.length() < 11 || !TextUtils.isDigitsOnly(phone)) {
            	ToastUtil.showShortToast("请输入手机号码");
            	loginView.shake();
            } else {
            	// The button is made unclickable and grey, with 60 in its label, before the
            	// request goes out, so it cannot be tapped again until something makes it
            	// clickable. Any previous countdown is cancelled first, so only one is ticking.
            	sendCodeButton.setClickable(false);
            	sendCodeButton.setTextColor(0xFFCCCCCC);
            	sendCodeButton.setText(String.format("再次获取(%d)", 60));
            	
            	if (countdown != null) {
            		countdown.cancel();
            		countdown = null;
            	}
            	countdown = new SmsCountdown(this);
            	countdown.start();
            	
            	// countdown is already set when this request starts, and SendCodeCallback relies
            	// on that when it cancels it.
            	RequestApi.requestRegisterMobile(phone, new SendCodeCallback(this));
            }
        } else if (v == trialLink) {
        	// Same caching as back-to-login, done before switching panels.
        	saveInputs();
        	loginView.showOneKeyRegister();
        } else if (v == userRegisterLink) {
        	saveInputs();
	    	loginView.showUserRegister();
        } else if (v == registerButton) {
        	String phone = phoneInput.getText().toString();
        	boolean isPhoneValid = true;
        	// Registration needs exactly 11 digits; an empty number, non-digits or any other
        	// length is rejected. The checks run phone, then password, then code, and the first
        	// failure returns after its toast and shake.
        	if (TextUtils.isEmpty(phone) || !TextUtils.isDigitsOnly(phone) || phone.length() != 11) {
        		isPhoneValid = false;
        	}
        	if (!isPhoneValid) {
        		ToastUtil.showShortToast("请输入手机号码");
        		loginView.shake();
        		return;
        	}
        	
        	String pwd = passwordInput.getText().toString();
        	// The password rules are in CommonUtils.isValidPassword; the toast tells the user the
        	// expected format.
        	if (!CommonUtils.isValidPassword(pwd)) {
        		ToastUtil.showShortToast("密码由6至16位英文或数字组成");
        		loginView.shake();
        		return;
        	}
        	
        	String code = codeInput.getText().toString();
        	if (TextUtils.isEmpty(code)) {
        		ToastUtil.showShortToast("请输入验证码");
        		loginView.shake();
        		return;
        	}
        	
        	// PhoneRegisterCallback dismisses this progress text on success and on error. It also
        	// receives the phone and password to fill in the new account.
        	ToastHelper.showText(getContext(), "正在注册...");
        	RequestApi.requestRegisterMobileConfirm(phone, pwd, code, new PhoneRegisterCallback(this, phone, pwd));
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Saves the inputs on a back-key press but still defers to the superclass, so back
		// handling itself is unchanged.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			saveInputs();
		}
		return super.onKeyDown(keyCode, event);
	}
}
