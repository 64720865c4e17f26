package com.c3733.sdk.core.net;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.c3733.example.ExampleActivity;
import com.c3733.sdk.core.util.AccountStorage;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastHelper;
import com.sdk.core.CoreApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: one server stand-in for the run, the example started against it, UI lookups. */
public final class StandIn {

    /**
     * Never stopped here, so its accounts and counters carry over between tests.
     */
    private static SdkServer server;

    /**
     * synchronized so that concurrent first calls create and start only one server.
     */
    public static synchronized SdkServer server() {
        if (server == null) {
            server = new SdkServer(0);
            try {
                server.start();
            } catch (java.io.IOException e) {
                // Rethrown unchecked so server() can be called inside lambdas such as await
                // conditions.
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Points the SDK at the stand-in through its settings and starts the example (init runs). */
    public static ExampleActivity startExample(String appKey) throws Exception {
        String base = server().baseUrl();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sdk_config", Context.MODE_PRIVATE).edit().putString("saved_server", base).commit();
        ApiUrls.ipInfoUrl = base + "/service/getIpInfo.php?ip=";
        // These steps clear state earlier tests may have left: the login, the relogin counter, the
        // bare-cookie mode, logging, any toast, and the saved accounts.
        CoreApi.logout();
        RequestApi.reloginCount = 0;
        server().setBareCookie(false);
        Logger.enabled = false;
        ToastHelper.dismiss();
        java.util.List saved = AccountStorage.loadAccounts();
        // loadAccounts may return null; the loop treats that as no accounts.
        for (Object account : saved == null ? java.util.Collections.emptyList() : saved) {
            // The raw list's elements are cast to UserAccount before each one is removed.
            AccountStorage.removeAccount((com.c3733.sdk.core.model.UserAccount) account);
        }
        Intent intent = new Intent(app, ExampleActivity.class);
        // The app_key extra is added only when a key is given.
        if (appKey != null) {
            intent.putExtra("app_key", appKey);
        }
        // setup drives the new activity to the resumed, visible state.
        return Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
    }

    /**
     * Runs body with the server-list request sent to the stand-in and every other request to a
     * closed port, but for the stand-in's own address when standInUp; then puts the proxy back and
     * the SDK on the stand-in alone.
     */
    public static void withServersDown(boolean standInUp, Callable<?> body) throws Exception {
        InetSocketAddress closed;
        // Binding port 0 and then closing the socket leaves a local port with nothing listening,
        // which serves as the unreachable proxy.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = new InetSocketAddress("127.0.0.1", socket.getLocalPort());
        }
        InetSocketAddress standIn = new InetSocketAddress("127.0.0.1", server().port());
        ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("/sdk/server_list.php".equals(uri.getPath())) {
                    return List.of(new Proxy(Proxy.Type.HTTP, standIn));
                }
                return List.of(standInUp && !uri.getHost().endsWith(".example") ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, closed));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            body.call();
        } finally {
            // Restored in finally so that a failing body does not leave later tests behind this
            // proxy.
            ProxySelector.setDefault(previous);
            ServerManager.servers.remove(server().baseUrl());
            ServerManager.currentServer = server().baseUrl();
        }
    }

    /** Starts the example and waits for init to succeed. */
    public static ExampleActivity initExample() throws Exception {
        ExampleActivity activity = startExample(null);
        awaitStatus(activity, "初始化成功");
        return activity;
    }

    /**
     * Counts accounts for the whole run, so names stay unique on a server that keeps them, e.g.
     * player1, then player2.
     */
    private static int accounts;

    /** A new account on the stand-in; returns its name. */
    public static String account(String password, boolean bound) throws Exception {
        String name = "player" + (++accounts);
        server().addAccount(name, password, bound);
        return name;
    }

    /** Logs in through the example's login button and the login form. */
    public static void login(ExampleActivity activity, String name, String password) throws Exception {
        activity.findViewById(ExampleActivity.ID_LOGIN).performClick();
        // The login form is taken to be the newest dialog after the click.
        View form = latestDialogRoot();
        type(form, "请输入手机号/用户名", name);
        type(form, "请输入密码", password);
        click(form, "进入游戏");
        // Waits for the status line to start with the login-success text.
        awaitStatus(activity, "登录成功");
    }

    public static String status(ExampleActivity activity) {
        return ((TextView) activity.findViewById(ExampleActivity.ID_STATUS)).getText().toString();
    }

    public static void awaitStatus(ExampleActivity activity, String prefix) throws Exception {
        await(() -> status(activity).startsWith(prefix));
    }

    /** Runs the main looper until the condition holds; requests answer on their own threads. */
    public static void await(BooleanSupplier condition) throws Exception {
        // Up to 400 rounds of an idle main looper plus a 25 ms sleep, about 10 seconds. The
        // condition is checked after each idle, so callbacks the looper has just run are seen.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        // One last check; if it is still false the test fails with this message.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    public static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** The latest showing dialog that holds a view with the given text. */
    public static Dialog dialogWith(String text) {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from newest to oldest and skips dialogs no longer showing, so the most recent
        // showing match wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && find(root(dialogs.get(i)), text) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog with " + text);
    }

    public static void pressBack(Dialog dialog) {
        dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    public static View latestDialogRoot() {
        return root(ShadowDialog.getLatestDialog());
    }

    /** The view whose text or hint is the given text, or null. */
    public static <T extends View> T find(View root, String text) {
        if (root instanceof TextView) {
            TextView tv = (TextView) root;
            // Matches any TextView's text exactly, or an EditText's hint; contentEquals also
            // accepts spanned text.
            if (text.contentEquals(tv.getText()) || (tv instanceof EditText && tv.getHint() != null
                    && text.contentEquals(tv.getHint()))) {
                return cast(root);
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Depth-first in child order; the first match found is returned.
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the given type under root, or null. */
    public static <T extends View> T findType(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findType(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T cast(View view) {
        // Unchecked, so a view of the wrong type fails with ClassCastException where the caller
        // assigns it.
        return (T) view;
    }

    public static void click(View root, String text) {
        View view = find(root, text);
        // Fails with the text it looked for, rather than a NullPointerException on the click.
        assertTrue("no view " + text, view != null);
        view.performClick();
    }

    public static void type(View root, String hint, String value) {
        EditText input = find(root, hint);
        assertTrue("no input " + hint, input != null);
        // Sets the text directly, with no key events.
        input.setText(value);
    }
}
