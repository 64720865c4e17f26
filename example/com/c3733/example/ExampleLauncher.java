package com.c3733.example;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.c3733.sdk.core.net.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example under Robolectric against the server stand-in, pointed at it through the
 * SDK's own settings, and prints what the game hears. Not a test: run it by name
 * (see README); -Dapp.key=... tries another app key.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the server pick a free port, so baseUrl() is only meaningful after start().
        SdkServer server = new SdkServer(0);
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the saved server is in place before the activity and
        // SDK are built.
        app.getSharedPreferences("sdk_config", Context.MODE_PRIVATE).edit()
                .putString("saved_server", server.baseUrl()).commit();
        ApiUrls.ipInfoUrl = server.baseUrl() + "/service/getIpInfo.php?ip=";

        Intent intent = new Intent(app, ExampleActivity.class);
        intent.putExtra("app_key", System.getProperty("app.key", ExampleActivity.APP_KEY));
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        TextView status = activity.findViewById(ExampleActivity.ID_STATUS);
        // Waits at most 100 × 50 ms = 5 s for any status text, draining main-looper tasks each
        // round so callbacks posted there can run.
        for (int i = 0; i < 100 && status.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("[example] status: " + status.getText());
        server.stop();
    }
}
