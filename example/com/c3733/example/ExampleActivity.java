/*
 * Builds a one-column screen in code with a status line and three buttons, then starts the shared
 * GameSDK with a fixed app id. Each button click is routed to login, pay or logout on that same
 * SDK object. Every SDK answer comes back through an anonymous listener and ends in show, which
 * writes it to the status line and to standard output. Because of this, the status text is also
 * where outside code can read the latest outcome.
 */
package com.c3733.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;

/**
 * The game's part: initialises the SDK on create, and has a button each for login, pay and
 * logout. Each result is shown as text. The intent extra "app_key" replaces the app's key.
 */
public class ExampleActivity extends Activity implements View.OnClickListener {

    public static final int APP_ID = 1001;
    public static final String APP_KEY = "b7bb934185907f92";
    /**
     * Ids are set by hand because the layout has no resources: onClick tells the buttons apart by
     * these values, and ID_STATUS lets other code find the status view.
     */
    public static final int ID_STATUS = 1, ID_LOGIN = 2, ID_PAY = 3, ID_LOGOUT = 4;

    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setId(ID_STATUS);
        layout.addView(status);
        addButton(layout, ID_LOGIN, "登录");
        addButton(layout, ID_PAY, "支付6元");
        addButton(layout, ID_LOGOUT, "登出");
        setContentView(layout);

        // A missing extra gives null and falls back to APP_KEY; a present value, even an empty
        // one, is passed on unchanged.
        String key = getIntent().getStringExtra("app_key");
        // This must run before any button is used, since GameSDK keeps this activity and opens its
        // login and pay dialogs on it.
        GameSDK.defaultSDK().init(this, APP_ID, key == null ? APP_KEY : key, new OnInitListener() {
            @Override
            public void initSuccess() {
                show("初始化成功");
            }

            @Override
            public void initFailure(String message) {
                show("初始化失败：" + message);
            }
        });
    }

    /**
     * Every button shares this activity as its click listener, so onClick has to branch on the id
     * set here.
     */
    private void addButton(LinearLayout layout, int id, String text) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(this);
        layout.addView(button);
    }

    private void show(String text) {
        status.setText(text);
        System.out.println("[example] " + text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ID_LOGIN) {
            GameSDK.defaultSDK().login(new OnLoginListener() {
                @Override
                public void loginSuccess(LoginCallback callback) {
                    show("登录成功：" + callback.mem_id);
                }

                @Override
                public void loginCancel() {
                    show("取消登录");
                }
            });
        } else if (v.getId() == ID_PAY) {
            // A fixed demo order: amount 6, server and role ids "1", with attach set to a marker
            // string that the server side receives back unchanged as its own field.
            PayParams params = new PayParams();
            params.serverid = "1";
            params.roleid = "1";
            params.productname = "60钻石";
            params.productdesc = "60钻石";
            params.attach = "example";
            params.amount = 6;
            GameSDK.defaultSDK().pay(params, new OnPaymentListener() {
                @Override
                public void paySuccess(String message) {
                    show("支付成功：" + message);
                }

                @Override
                public void payError(String message) {
                    show("支付失败：" + message);
                }

                @Override
                public void payCancel() {
                    show("取消支付");
                }
            });
        } else if (v.getId() == ID_LOGOUT) {
            // logout has no result listener, so the status is written right after the call rather
            // than from a callback.
            GameSDK.defaultSDK().logout();
            show("已登出");
        }
    }
}
