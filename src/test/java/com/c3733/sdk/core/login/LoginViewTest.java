/*
 * Robolectric tests of the login dialog, driven through the example activity. They cover the form
 * checks and the saved account, whose stored password is not the typed text, plus the bind-mobile
 * tip and auto-login of a saved account. They also cover the saved-account drop-down, phone, user
 * and one-key registration, back to cancel and a hidden logging switch. PostingWebView is
 * installed as a shadow so a test can read the URL a WebView posted to. Helpers imported
 * statically from StandIn open dialogs, find views by text or type, type, click and wait, and
 * server() exposes request counts and sent codes.
 */
package com.c3733.sdk.core.login;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.example.ExampleActivity;
import com.c3733.sdk.core.account.BindTipView;
import com.c3733.sdk.core.model.UserAccount;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.PostingWebView;
import com.c3733.sdk.core.util.AccountStorage;
import com.c3733.sdk.core.util.Logger;
import com.sdk.core.CommonUtils;
import com.sdk.core.CoreApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import static com.c3733.sdk.core.net.StandIn.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class LoginViewTest {

    /**
     * Gives each phone registration in this JVM its own number.
     */
    private static int mobiles;

    private static View openLogin(ExampleActivity activity) throws Exception {
        activity.findViewById(ExampleActivity.ID_LOGIN).performClick();
        await(() -> true);
        return root(dialogWith("用户登录"));
    }

    private static boolean shook(View root) {
        // A shake is seen as an animation set on the LoginView's first child.
        return findType(root, LoginView.class).getChildAt(0).getAnimation() != null;
    }

    private static SharedPreferences config(Context context) {
        // Reads sdk_config directly so tests can check the stored username and pwd keys.
        return context.getSharedPreferences("sdk_config", Context.MODE_PRIVATE);
    }

    @Test
    public void logInSavesTheAccountAndUnboundAccountsSeeTheBindTipOnTheFirstOfThreeLogins() throws Exception {
        ExampleActivity activity = initExample();
        String name = account("secret1", false);
        login(activity, name, "secret1");
        assertEquals("登录成功：" + CoreApi.getUserInfo().userId, status(activity));
        assertEquals(name, AccountStorage.getFirstAccount().name);
        // The stored password must differ from the typed one and decrypt back to it.
        assertNotEquals("secret1", config(activity).getString("pwd", null));
        assertEquals("secret1", CommonUtils.decrypt(config(activity).getString("pwd", null)));

        Dialog dialog = dialogWith("账号安全提示");
        LoginView loginView = findType(root(dialog), LoginView.class);
        click(root(dialog), "现在关联");
        assertFalse(dialog.isShowing());
        // The shadow records the posted URL, which must be the bind-mobile page.
        PostingWebView page = Shadow.extract(findType(latestDialogRoot(), android.webkit.WebView.class));
        assertEquals(ApiResponse.getBindMobileUrl(), page.postedUrl);

        UserAccount unbound = CoreApi.getUserInfo();
        // Index 0 is left false so tips[i] lines up with the i-th extra login.
        boolean[] tips = new boolean[4];
        for (int i = 1; i < 4; i++) {
            // A new LoginView for each login; calling onLoginSuccess directly skips the form and
            // the server.
            loginView = new LoginView(activity);
            loginView.onLoginSuccess(unbound);
            tips[i] = findType(loginView, BindTipView.class) != null;
        }
        // Counting the form login above as login 1, the tip shows on logins 1 and 4 but not on 2
        // or 3.
        assertArrayEquals(new boolean[] {false, false, false, true}, tips);
    }

    @Test
    public void loginFormRefusesEmptyFieldsAndAWrongPasswordWithoutSavingAnything() throws Exception {
        ExampleActivity activity = initExample();
        String name = account("secret1", false);
        View form = openLogin(activity);
        // Empty username: the toast says the username cannot be empty and the form shakes, all
        // without a request.
        click(form, "进入游戏");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(shook(form));
        type(form, "请输入手机号/用户名", name);
        click(form, "进入游戏");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(form, "请输入密码", "wrong-password");
        click(form, "进入游戏");
        // A wrong password is caught only by the server, so the toast has to be awaited.
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The failed login leaves no saved account, no stored username and no current user.
        assertNull(AccountStorage.getFirstAccount());
        assertNull(config(activity).getString("username", null));
        assertNull(CoreApi.getUserInfo());
    }

    @Test
    public void savedAccountLogsInAfterTwoSecondsUnlessSwitchedOrBackIsPressed() throws Exception {
        ExampleActivity activity = initExample();
        String name = account("secret1", true);
        login(activity, name, "secret1");
        // Baseline count, so the later checks are relative to it.
        int logins = server().loginCount(name);

        activity.findViewById(ExampleActivity.ID_LOGIN).performClick();
        View root = root(dialogWith(name + ",欢迎回来"));
        // After 2 seconds of idle time the auto-login fires, seen as exactly one more server
        // login.
        idleFor(2000);
        await(() -> server().loginCount(name) == logins + 1);

        activity.findViewById(ExampleActivity.ID_LOGIN).performClick();
        root = root(dialogWith(name + ",欢迎回来"));
        // Switching account shows the form with the saved name already filled in.
        click(root, "切换账号");
        assertTrue(find(root, "进入游戏").isShown());
        EditText account = find(root, "请输入手机号/用户名");
        assertEquals(name, account.getText().toString());

        activity.findViewById(ExampleActivity.ID_LOGIN).performClick();
        Dialog dialog = dialogWith(name + ",欢迎回来");
        // Back on the welcome dialog also shows the form, and the pending auto-login must not
        // fire.
        pressBack(dialog);
        assertTrue(find(root(dialog), "进入游戏").isShown());
        idleFor(2000);
        // A real-time pause gives any background request time to reach the server before the count
        // is checked.
        Thread.sleep(300);
        await(() -> true);
        // Still only the one auto-login from before.
        assertEquals(logins + 1, server().loginCount(name));
    }

    @Test
    public void accountListShowsStoredAccountsStartingWithTheInputAndFillsTheChosenOne() throws Exception {
        ExampleActivity activity = initExample();
        for (String name : new String[] {"alice", "albert", "bob"}) {
            UserAccount account = new UserAccount();
            account.userId = name;
            account.name = name;
            account.password = name + "-pw";
            AccountStorage.saveAccount(account);
        }
        View form = openLogin(activity);
        type(form, "请输入手机号/用户名", "al");
        ((android.view.ViewGroup) find(form, "请输入手机号/用户名").getParent()).getChildAt(1).performClick();
        ListView list = null;
        // The popup has its own window root, found by its name prefix.
        for (String rootName : WindowManagerGlobal.getInstance().getViewRootNames()) {
            if (rootName.startsWith("PopupWindow")) {
                list = findType(WindowManagerGlobal.getInstance().getRootView(rootName), ListView.class);
            }
        }
        // Only the two names starting with al match; the third is filtered out.
        assertEquals(2, list.getAdapter().getCount());
        // The name saved later is listed first, so the popup keeps the order AccountStorage
        // returns, not the order of saving.
        assertEquals("albert", list.getAdapter().getItem(0));
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        // Compares the row's text color with the list's background color.
        assertNotEquals(((GradientDrawable) list.getBackground()).getColor().getDefaultColor(), row.getCurrentTextColor());
        // Clicking row 0 fills both name and password and closes the popup.
        list.performItemClick(null, 0, 0);
        assertEquals("albert", ((EditText) find(form, "请输入手机号/用户名")).getText().toString());
        assertEquals("albert-pw", ((EditText) find(form, "请输入密码")).getText().toString());
        assertFalse(list.isAttachedToWindow());
    }

    @Test
    public void phoneRegistrationChecksItsInputsCountsDownAndLogsIn() throws Exception {
        ExampleActivity activity = initExample();
        // The first run gives "13800" + 138001 = 13800138001, an 11-digit number.
        String mobile = "13800" + (138000 + ++mobiles);
        View root = openLogin(activity);
        click(root, "快速注册");
        Button send = find(root, "获取验证码");
        // A 7-digit number is rejected locally with the enter-phone-number toast.
        type(root, "请输入手机号码", "1380013");
        send.performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(root, "请输入手机号码", mobile);
        // With the servers down the send fails, and the button keeps its first label and stays
        // clickable.
        withServersDown(false, () -> {
            send.performClick();
            await(() -> "验证码发送失败".equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());
        send.performClick();
        // A successful send starts a 60-second countdown in the label and disables the button.
        assertEquals("再次获取(60)", send.getText().toString());
        assertFalse(send.isClickable());
        await(() -> server().smsCode(mobile) != null);
        // 61 seconds of idle time run the countdown out and restore the button.
        idleFor(61000);
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());

        type(root, "请输入手机号码", "1380013");
        // Completing registration checks in order: the phone number, a password of 6 to 16 letters
        // or digits, then a code.
        click(root, "完成注册");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(root, "请输入手机号码", mobile);
        type(root, "请输入密码", "123");
        click(root, "完成注册");
        assertEquals("密码由6至16位英文或数字组成", ShadowToast.getTextOfLatestToast());
        type(root, "请输入密码", "secret1");
        click(root, "完成注册");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String code = server().smsCode(mobile);
        // Types a code sure to be wrong: 222222 if the real one is 111111, otherwise 111111.
        type(root, "请输入验证码", code.equals("111111") ? "222222" : "111111");
        click(root, "完成注册");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(root, "请输入验证码", code);
        click(root, "完成注册");
        awaitStatus(activity, "登录成功");
        assertEquals(mobile, CoreApi.getUserInfo().name);
        // Phone registration yields an account marked as bound.
        assertTrue(CoreApi.getUserInfo().isBinded);
    }

    @Test
    public void userAndOneKeyRegistrationLogInAndKeepWhatWasTyped() throws Exception {
        ExampleActivity activity = initExample();
        // A suffix below 100000 taken from the clock makes a name clash between reruns unlikely.
        String name = "newplayer" + System.nanoTime() % 100000;
        View root = openLogin(activity);
        click(root, "快速注册");
        click(root, "用户注册");
        type(root, "请输入账号", name);
        type(root, "请输入密码", "secret1");
        click(root, "返回登录");
        click(root, "快速注册");
        click(root, "用户注册");
        // The typed name must survive going back to login and returning.
        assertEquals(name, ((EditText) find(root, "请输入账号")).getText().toString());
        click(root, "完成注册");
        awaitStatus(activity, "登录成功");
        assertEquals(name, CoreApi.getUserInfo().name);
        // Dismisses the bind tip with the later option.
        click(root(dialogWith("账号安全提示")), "以后再说");

        activity.findViewById(ExampleActivity.ID_LOGIN).performClick();
        // With a saved account, the dialog now offers to switch account.
        root = root(dialogWith("切换账号"));
        click(root, "切换账号");
        click(root, "快速注册");
        // One-key registration fills in a name given by the server and disables the field.
        click(root, "试玩");
        EditText nameInput = find(root, "请输入账号");
        await(() -> nameInput.getText().length() > 0);
        assertFalse(nameInput.isEnabled());
        String given = nameInput.getText().toString();
        type(root, "请输入密码", "secret2");
        click(root, "完成注册");
        // The login completes in the background, so the user's name is awaited.
        await(() -> CoreApi.getUserInfo() != null && given.equals(CoreApi.getUserInfo().name));
    }

    @Test
    public void backOnTheLoginFormCancelsTheLogin() throws Exception {
        ExampleActivity activity = initExample();
        openLogin(activity);
        Dialog dialog = dialogWith("用户登录");
        pressBack(dialog);
        // Back cancels the login: the status shows login cancelled and the dialog closes.
        assertEquals("取消登录", status(activity));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fiveQuickTapsOnTheLogoTurnLoggingOn() throws Exception {
        ExampleActivity activity = initExample();
        ImageView logo = findType(openLogin(activity), ImageView.class);
        // Four taps leave logging off; the fifth turns Logger.enabled on.
        for (int i = 0; i < 4; i++) {
            logo.performClick();
        }
        assertFalse(Logger.enabled);
        logo.performClick();
        assertTrue(Logger.enabled);
    }
}
