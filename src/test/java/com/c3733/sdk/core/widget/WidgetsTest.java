package com.c3733.sdk.core.widget;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.c3733.example.ExampleActivity;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.PostingWebView;
import com.c3733.sdk.core.util.LoadingManager;
import com.c3733.sdk.core.util.ToastHelper;
import com.sdk.core.CommonUtils;
import com.sdk.core.CoreApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import static com.c3733.sdk.core.net.StandIn.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class WidgetsTest {

    private static PostingWebView page(View root) {
        return Shadow.extract(findType(root, WebView.class));
    }

    /** Reports a failed load to the dialog's web client as the WebView would. */
    private static View failLoad(View root) {
        WebView webView = findType(root, WebView.class);
        PostingWebView page = Shadow.extract(webView);
        page.getWebViewClient().onReceivedError(webView, -2, "net::ERR_CONNECTION_REFUSED", page.postedUrl);
        View errorView = find(root, "页面加载失败，点击重试");
        assertEquals(View.VISIBLE, errorView.getVisibility());
        return errorView;
    }

    @Test
    public void forgotPasswordPostsThePageAndRetryInitialisesAndLoadsItAgain() throws Exception {
        ExampleActivity activity = initExample();
        activity.findViewById(ExampleActivity.ID_LOGIN).performClick();
        click(latestDialogRoot(), "忘记密码?");
        View root = latestDialogRoot();
        PostingWebView page = page(root);
        assertEquals(ApiResponse.getForgetPwdUrl(), page.postedUrl);
        assertArrayEquals(CommonUtils.buildParamBytes(), page.postedData);

        View errorView = failLoad(root);
        int inits = server().initCount();
        errorView.performClick();
        await(() -> page.posts == 2);
        assertEquals(inits + 1, server().initCount());
        assertEquals(View.GONE, errorView.getVisibility());
    }

    @Test
    public void floatEntryOpensTheFloatPageAndRetryLogsInAgain() throws Exception {
        ExampleActivity activity = initExample();
        String name = account("secret1", true);
        login(activity, name, "secret1");
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        View root = latestDialogRoot();
        PostingWebView page = page(root);
        assertEquals(ApiResponse.getFloatUrl(), page.postedUrl);
        assertTrue(new String(page.postedData).startsWith("user_token=" + CoreApi.getUserInfo().userToken + "&"));

        int logins = server().loginCount(name);
        failLoad(root).performClick();
        await(() -> page.posts == 2);
        assertEquals(logins + 1, server().loginCount(name));
    }

    private static int dialogsShowing(String text) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (find(root(dialog), text) != null) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aNoticeShowsOnceAndANewOneShowsAgain() throws Exception {
        server().publishNotice(7, "维护公告", "今晚维护");
        try {
            initExample();
            await(() -> dialogsShowing("维护公告") == 1);
            Dialog notice = ShadowDialog.getLatestDialog();
            click(root(notice), "确定");
            assertFalse(notice.isShowing());

            initExample();
            for (int i = 0; i < 40; i++) {
                await(() -> true);
                Thread.sleep(25);
            }
            assertEquals(1, dialogsShowing("维护公告"));

            server().publishNotice(8, "新版本公告", "新内容");
            initExample();
            await(() -> dialogsShowing("新版本公告") == 1);
        } finally {
            server().withdrawNotice();
        }
    }

    @Test
    public void progressDialogTakesUpdatesFromAnyThreadAndCloses() throws Exception {
        ExampleActivity activity = initExample();
        LoadingManager manager = LoadingManager.getInstance();
        try {
            manager.setContext(RuntimeEnvironment.getApplication());
            fail();
        } catch (RuntimeException e) {
            assertEquals("context should be an Activity", e.getMessage());
        }
        manager.setContext(activity);
        Thread worker = new Thread(() -> manager.updateProgress(40, "正在加载资源", "40%"));
        worker.start();
        worker.join();
        await(() -> ShadowDialog.getLatestDialog() != null && find(root(ShadowDialog.getLatestDialog()), "正在加载资源") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(40, findType(root(dialog), ProgressBar.class).getProgress());
        manager.updateProgress(80, "正在解压", "80%");
        assertEquals(80, findType(root(dialog), ProgressBar.class).getProgress());
        manager.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void busyIndicatorShowsRelabelsAndCloses() throws Exception {
        ExampleActivity activity = initExample();
        ToastHelper.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(find(root(dialog), "请稍后..."));
        ToastHelper.showText(activity, "正在支付...");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNotNull(find(root(dialog), "正在支付..."));
        ToastHelper.dismiss();
        assertFalse(dialog.isShowing());
    }
}
