/*
 * Robolectric tests of SDK startup and logout, driven through StandIn helpers. Init must reach the
 * server and keep a 32-character token. Logout must clear the current user at once and reach the
 * server for that account. A wrong app key must put the server's failure message in the example
 * activity's status.
 */
package com.c3733.sdk;

import com.c3733.example.ExampleActivity;
import com.c3733.sdk.core.net.StandIn;
import com.sdk.core.CoreApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameSDKTest {

    @Test
    public void initReachesTheServerAndKeepsTheSessionToken() throws Exception {
        int before = StandIn.server().initCount();
        ExampleActivity activity = StandIn.initExample();
        // Compares counts before and after, so earlier tests in the same process do not affect the
        // check.
        assertTrue(StandIn.server().initCount() > before);
        assertNotNull(CoreApi.sdkParam.token);
        assertEquals(32, CoreApi.sdkParam.token.length());
    }

    @Test
    public void logoutSendsTheRequestForTheAccountAndForgetsTheUser() throws Exception {
        ExampleActivity activity = StandIn.initExample();
        String name = StandIn.account("secret1", true);
        StandIn.login(activity, name, "secret1");
        activity.findViewById(ExampleActivity.ID_LOGOUT).performClick();
        // Checked right after the click, since the user is cleared synchronously; the server
        // request is only awaited.
        assertNull(CoreApi.getUserInfo());
        StandIn.await(() -> StandIn.server().logouts().contains(name));
    }

    @Test
    public void initWithAWrongKeyReportsTheServersMessage() throws Exception {
        ExampleActivity activity = StandIn.startExample("wrong-key");
        StandIn.awaitStatus(activity, "初始化失败");
        // The status joins a fixed init-failed prefix and the server's message, here that
        // signature verification failed.
        assertEquals("初始化失败：签名校验失败", StandIn.status(activity));
    }
}
