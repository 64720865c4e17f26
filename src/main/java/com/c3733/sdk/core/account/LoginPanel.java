/*
 * Builds the account-and-password login form and handles clicks on its controls; initViews,
 * initData and initListeners are overrides, and the constructor then pre-fills the two inputs from
 * a saved or stored account. A tap on the arrow opens an AccountPopup filtered by the typed name.
 * A pick from the popup comes back through fillAccount, and closing it comes back through
 * onDismiss, which flips the arrow down again. The login button checks both fields and passes them
 * to RequestApi.requestLogin with a LoginPanelCallback. The other links open a forgot-password web
 * dialog or switch the LoginView to phone registration.
 */
package com.c3733.sdk.core.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.model.UserAccount;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.RequestApi;
import com.c3733.sdk.core.resource.ResourceLoader;
import com.c3733.sdk.core.util.AccountStorage;
import com.c3733.sdk.core.util.ToastHelper;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.widget.AccountPopup;
import com.c3733.sdk.core.widget.OnAccountSelectedListener;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint("ResourceAsColor")
public final class LoginPanel extends LoginRowView implements PopupWindow.OnDismissListener, OnAccountSelectedListener {
    private EditText accountInput;
    private EditText passwordInput;
    private ImageView arrowIcon;
    private ImageView eyeIcon;
    private TextView forgotPasswordLink;
    private Button loginButton;
    private TextView quickRegisterLink;
    /**
     * Whether the password is shown as plain text; it starts false to match the masking set in
     * initViews and flips on each eye tap.
     */
    private boolean passwordVisible;
    /**
     * Created on the first arrow tap and reused afterwards, so its listeners are attached only
     * once.
     */
    private AccountPopup accountPopup;

    public LoginPanel(LoginView loginView, Context context) {
        super(loginView, context);
        
        // Prefers the user the LoginView saved and falls back to the first stored account; if both
        // are null the inputs stay empty and show their hints. The inputs are dereferenced here,
        // so they must already exist by the time super returns.
        UserAccount loginUser = this.loginView.loadSavedUser();
        if (loginUser == null) loginUser = AccountStorage.getFirstAccount();
        if (loginUser != null) {
        	accountInput.setText(loginUser.name);
        	passwordInput.setText(loginUser.password);
        }
    }

    @Override
	public final void onDismiss() {
    	// Called when the account popup closes; it undoes the upward flip started when the popup
    	// was shown.
    	animateArrow(false);
	}

	/**
	 * Flips the arrow vertically around its centre in 200 ms: upward scales Y from 1 to -1, which
	 * mirrors it to point up, and the other branch scales from -1 back to 1. clearAnimation drops
	 * any flip still running, and setFillAfter keeps the final frame, which is what leaves the
	 * arrow mirrored while the popup is open.
	 */
	private void animateArrow(boolean upward) {
		arrowIcon.clearAnimation();
    	
    	ScaleAnimation ani = null;
    	if (upward) {
    		ani = new ScaleAnimation(1, 1, 1, -1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    	} else {
    		ani = new ScaleAnimation(1, 1, -1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    	}
    	ani.setDuration(200);
    	ani.setFillAfter(true);
    	arrowIcon.startAnimation(ani);
	}
	
	@Override
    protected final void initData(Context context) {
        setTitle("用户登录");
    }

    @Override
    protected final void initListeners() {
        // The panel is the listener for all five controls, and onClick tells them apart by
        // reference.
        arrowIcon.setOnClickListener(this);
        forgotPasswordLink.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        quickRegisterLink.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        RelativeLayout accountRegion = new RelativeLayout(context);
        // The ids let RelativeLayout.BELOW rules point at this region and at the login button;
        // without them the button and the register link would not stack underneath.
        accountRegion.setId(4370);
        Drawable regionBg = CommonUtils.createStrokedDrawable(
                Color.TRANSPARENT, dp(3), dp(0.5f), Color.LTGRAY);
        accountRegion.setBackgroundDrawable(regionBg);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(accountRegion, lp);

        accountInput = new EditText(context);
        accountInput.setPadding(dp(20), 0, dp(45), 0);
        accountInput.setBackgroundColor(Color.TRANSPARENT);
        accountInput.setSingleLine();
        accountInput.setHintTextColor(Color.LTGRAY);
        accountInput.setHint("请输入手机号/用户名");
        accountInput.setTextColor(Color.BLACK);
        accountInput.setTextSize(14);
        accountInput.setGravity(Gravity.CENTER_VERTICAL);

        // The width takes dp(40) off the 720-scaled width, the same 40 dp the arrow icon occupies
        // at the right edge.
        LayoutParams accountInputParam = new LayoutParams(getPixelWith720(620) - dp(40), dp(40));
        accountRegion.addView(accountInput, accountInputParam);

        // arrow down
        arrowIcon = new ImageView(context);
        arrowIcon.setPadding(dp(10), dp(15), dp(10), dp(15));
        arrowIcon.setScaleType(ScaleType.FIT_XY);
        arrowIcon.setImageBitmap(ResourceLoader.loadBitmap("arrow_down"));
        LayoutParams imgParam = new LayoutParams(dp(40), dp(40));
        imgParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        accountRegion.addView(arrowIcon, imgParam);

        // password input
        passwordInput = new EditText(context);
        passwordInput.setPadding(dp(20), 0, 0, 0);
        passwordInput.setSingleLine();
        // Masked from the start. The eye toggle swaps only the transformation method and leaves
        // the input type alone.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setBackgroundColor(Color.TRANSPARENT);
        passwordInput.setHintTextColor(0xFFCCCCCC);
        passwordInput.setHint("请输入密码");
        passwordInput.setTextColor(Color.BLACK);
        passwordInput.setTextSize(14);
        passwordInput.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams pwdParam = new LayoutParams(LayoutParams.MATCH_PARENT, dp(40));
        // The rows are 40 dp tall: the account row is at the top and the password row starts 40 dp
        // down, so the region wraps to 80 dp. The right margin of 110 leaves room on the right of
        // this row for the eye icon, the vertical line and the forgot-password link.
        pwdParam.topMargin = dp(40);
        pwdParam.rightMargin = dp(110);
        accountRegion.addView(passwordInput, pwdParam);

        // divider between account row and password row
        View pwdDivider = new View(context);
        pwdDivider.setBackgroundColor(Color.LTGRAY);
        LayoutParams pwdDividerParam = new LayoutParams(LayoutParams.MATCH_PARENT, dp(0.5f));
        // Centring a 0.5 dp line in the 80 dp region puts it at 40 dp, on the seam between the two
        // rows.
        pwdDividerParam.addRule(RelativeLayout.CENTER_VERTICAL);
        accountRegion.addView(pwdDivider, pwdDividerParam);

        // forget password
        forgotPasswordLink = new TextView(context);
        forgotPasswordLink.setTextSize(12);
        forgotPasswordLink.setTextColor(0xFF767575);
        forgotPasswordLink.setGravity(Gravity.CENTER);
        forgotPasswordLink.setText("忘记密码?");
        Drawable drawable = ResourceLoader.loadDrawable("lock");
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first,
        // here to 10 x 12 dp; otherwise the icon has zero size.
        drawable.setBounds(0, 0, dp(10), dp(12));
        forgotPasswordLink.setCompoundDrawables(drawable, null, null, null);
        // Measured from the right edge, the link spans 5 to 75 dp, the vertical line sits at 80 dp
        // and the eye icon spans 80 to 120 dp.
        LayoutParams forgetPwdParam = new LayoutParams(dp(70), dp(40));
        forgetPwdParam.topMargin = dp(40);
        forgetPwdParam.rightMargin = dp(5);
        forgetPwdParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        accountRegion.addView(forgotPasswordLink, forgetPwdParam);

        // vertical divider left of the forget password link
        View pwdLine = new View(context);
        pwdLine.setBackgroundColor(0xFFCCCCCC);
        LayoutParams divider1Param = new LayoutParams(dp(0.5f), dp(40));
        divider1Param.topMargin = dp(40);
        divider1Param.rightMargin = dp(80);
        divider1Param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        accountRegion.addView(pwdLine, divider1Param);

        // eye icon
        eyeIcon = new ImageView(context);
        eyeIcon.setPadding(dp(10), dp(14), dp(10), dp(14));
        eyeIcon.setScaleType(ScaleType.FIT_XY);
        eyeIcon.setImageBitmap(ResourceLoader.loadBitmap("eye"));
        LayoutParams eyeIconParam = new LayoutParams(dp(40), dp(40));
        eyeIconParam.topMargin = dp(40);
        eyeIconParam.rightMargin = dp(80);
        eyeIconParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        accountRegion.addView(eyeIcon, eyeIconParam);

        loginButton = new Button(context);
        loginButton.setId(4371);
        loginButton.setTextColor(Color.WHITE);
        loginButton.setTextSize(16);
        loginButton.setText("进入游戏");

        StateListDrawable sd = new StateListDrawable();
        Drawable pressed = CommonUtils.createRoundedDrawable(0xFFFF4900, dp(5));
        // Order matters here. StateListDrawable uses the first matching entry, and the empty state
        // set matches every state, so the pressed colour must be added before the normal one.
        sd.addState(new int[]{android.R.attr.state_pressed}, pressed);
        Drawable normal = CommonUtils.createRoundedDrawable(0xFFFF6905, dp(5));
        sd.addState(new int[0], normal);
        loginButton.setBackgroundDrawable(sd);

        LayoutParams btnLoginParam = new LayoutParams(LayoutParams.MATCH_PARENT, dp(40));
        // Placed under the account region through its id, with a 10 dp gap.
        btnLoginParam.addRule(RelativeLayout.BELOW, accountRegion.getId());
        btnLoginParam.topMargin = dp(10);
        addView(loginButton, btnLoginParam);

        quickRegisterLink = new TextView(context);
        quickRegisterLink.setTextSize(14);
        quickRegisterLink.setPadding(0, dp(15), 0, 0);
        quickRegisterLink.setTextColor(0xFF767575);
        quickRegisterLink.setText("快速注册");

        Drawable arrowRight = ResourceLoader.loadDrawable("arrow_right");
        arrowRight.setBounds(0, 0, dp(15), dp(15));
        quickRegisterLink.setCompoundDrawables(null, null, arrowRight, null);

        LayoutParams quickRegParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        quickRegParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Right-aligned under the login button, using the id set on it.
        quickRegParam.addRule(RelativeLayout.BELOW, loginButton.getId());
        addView(quickRegisterLink, quickRegParam);
    }

	@Override
	public final void onClick(View v) {
		// Opens the account list. The popup is created on the first tap, and this panel becomes
		// both its dismiss listener and its selection listener. It is re-filtered with the current
		// account text on every open, then the arrow flips up until onDismiss flips it back.
		if (v == arrowIcon) {
            if (accountPopup == null) {
                accountPopup = new AccountPopup(accountInput);
                accountPopup.setOnDismissListener(this);
                accountPopup.setOnAccountSelectedListener(this);
            }
            accountPopup.filter(accountInput.getText().toString());
            accountPopup.show();
            animateArrow(true);
        } else if (v == forgotPasswordLink) {
            // Opens a web dialog at the forgot-password address, passing parameters built by
            // CommonUtils.buildParamBytes.
            CommonUtils.showWebDialog(getContext(), "忘记密码", ApiResponse.getForgetPwdUrl(), CommonUtils.buildParamBytes());
        } else if (v == eyeIcon) {
            // Switches between plain and masked text. Changing the transformation can move the
            // cursor, so it is put back at the end: for "abc" the selection becomes 3, and for
            // empty text it becomes 0.
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                passwordInput.setTransformationMethod(null);
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            String pwd = passwordInput.getText().toString();
            int index = TextUtils.isEmpty(pwd) ? 0 : pwd.length();
            passwordInput.setSelection(index);
        } else if (v == loginButton) {
            // Checks the name first, then the password, so only the first empty field is reported.
            // Each failure shows a toast and shakes the LoginView without sending anything.
            // Whitespace-only input is not empty for TextUtils.isEmpty, so it passes.
            String userName = accountInput.getText().toString();
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(userName)) {
            	ToastUtil.showShortToast("用户名不能为空");
            	loginView.shake();
            } else if (TextUtils.isEmpty(password)) {
            	ToastUtil.showShortToast("密码不能为空");
            	loginView.shake();
            } else {
                // The progress text is shown before the request goes out. LoginPanelCallback
                // receives this panel and the exact credentials that were submitted.
                ToastHelper.showText(getContext(), "正在登录...");
                RequestApi.requestLogin(userName, password, new LoginPanelCallback(this, userName, password));
            }
        } else if (v == quickRegisterLink) {
        	// Hands navigation to the LoginView; nothing typed here is kept.
        	loginView.showPhoneRegister();
        }
	}

	@Override
	public final void fillAccount(UserAccount account) {
		if (account != null) {
			accountInput.setText(account.name);
        	passwordInput.setText(account.password);
		}
	}
}
