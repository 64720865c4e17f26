package com.c3733.sdk.core.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.c3733.example.ExampleActivity;
import com.sdk.core.CommonUtils;
import com.sdk.core.CoreApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.c3733.sdk.core.net.StandIn.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /** Records each result and the thread it arrived on. */
    static final class Recorder extends ResponseCallback {
        final List<ApiResponse> replies = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        /**
         * Overwritten by every callback, so it holds the thread of the latest result only.
         */
        Thread thread;

        @Override
        public void onSuccess(ApiResponse response) {
            thread = Thread.currentThread();
            replies.add(response);
        }

        @Override
        public void onError(int code, String message) {
            thread = Thread.currentThread();
            // Stored as "code:message" so one string comparison checks both parts.
            errors.add(code + ":" + message);
        }
    }

    private static void sendInit(Recorder recorder) {
        // An init request to the init URL, with the body from CommonUtils.buildInitRequest and
        // both boolean flags true. It is started through checkNetworkAndStart, which the second
        // test expects to answer without sending anything when there is no network.
        new ApiRequest(ApiUrls.getInitUrl(), CommonUtils.buildInitRequest().toString(), true, true, recorder)
                .checkNetworkAndStart();
    }

    @Test
    public void aReplyReachesItsCallbackOnTheMainThreadAndItsCookieBecomesTheToken() throws Exception {
        initExample();
        // Clearing the token first means the final assertion can only pass if this reply set it,
        // not a value left over from initExample.
        CoreApi.sdkParam.token = null;
        Recorder recorder = new Recorder();
        sendInit(recorder);
        await(() -> recorder.replies.size() == 1);
        // The callback is expected on the main looper's thread, which await runs while it polls.
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
        assertTrue(recorder.replies.get(0).isSuccess());
        // Field "f" of the reply data is expected to become the token stored in CoreApi.sdkParam.
        assertEquals(recorder.replies.get(0).optStringData("f"), CoreApi.sdkParam.token);
    }

    @Test
    public void withoutNetworkTheCallbackHearsSoAndNothingIsSent() throws Exception {
        ExampleActivity activity = initExample();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network info is what lets checkNetworkAndStart see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        int inits = server().initCount();
        Recorder recorder = new Recorder();
        sendInit(recorder);
        // The offline answer arrives through onSuccess as a failed ApiResponse carrying a message,
        // not through onError.
        await(() -> recorder.replies.size() == 1);
        assertEquals("请检查网络", recorder.replies.get(0).getMessage());
        assertFalse(recorder.replies.get(0).isSuccess());
        assertEquals(inits, server().initCount());
    }

    @Test
    public void whenEveryListedServerIsDownTheFetchedListsFirstServerIsProbedSavedAndInitSentAgain() throws Exception {
        initExample();
        String standIn = server().baseUrl();
        // The third entry of the server list serves as the saved server; every request to it is
        // routed to a closed port below.
        String down = (String) ServerManager.servers.get(2);
        SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("sdk_config", Context.MODE_PRIVATE);
        // commit writes synchronously, so the saved server is in place before the activity below
        // starts.
        config.edit().putString("saved_server", down).commit();
        ServerManager.currentServer = down;
        withServersDown(true, () -> {
            // Bare-cookie mode is on for this run only; startExample turns it off again for later
            // tests.
            server().setBareCookie(true);
            int inits = server().initCount();
            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            awaitStatus(activity, "初始化");
            assertEquals("初始化成功", status(activity));
            assertEquals(standIn, ServerManager.currentServer);
            assertEquals(standIn, config.getString("saved_server", null));
            assertEquals(inits + 2, server().initCount());
            return null;
        });
    }

    @Test
    public void anExpiredLoginLogsInAgainAndSendsTheRequestAgain() throws Exception {
        ExampleActivity activity = initExample();
        String name = account("secret1", true);
        login(activity, name, "secret1");
        int logins = server().loginCount(name);
        // Makes the current login stale, so the pay-record request is expected to trigger exactly
        // one more login and then succeed.
        server().expireTokens();
        Recorder recorder = new Recorder();
        RequestApi.requestPayRecord("1", 1, recorder);
        await(() -> recorder.replies.size() == 1);
        assertTrue(recorder.replies.get(0).isSuccess());
        assertEquals(logins + 1, server().loginCount(name));
    }

    @Test
    public void anExpiredLoginIsTriedAgainAtMostThreeTimesThenPassedOn() throws Exception {
        ExampleActivity activity = initExample();
        String name = account("secret1", true);
        login(activity, name, "secret1");
        int logins = server().loginCount(name);
        // With this switch on, the test expects each new login to fail as well; the finally block
        // turns it off because the server is shared with later tests.
        server().setTokensBornExpired(true);
        server().expireTokens();
        try {
            Recorder recorder = new Recorder();
            RequestApi.requestPayRecord("1", 1, recorder);
            // Each await either returns once its condition holds or fails the test after about 400
            // polls. The loop repeats only if await returned because of extra logins while no
            // reply had come yet.
            for (int i = 0; i < 8 && recorder.replies.isEmpty(); i++) {
                await(() -> !recorder.replies.isEmpty() || server().loginCount(name) > logins + 3);
            }
            assertEquals(1, recorder.replies.size());
            // After three more logins the request's own -24 reply is passed on to the caller.
            assertEquals(-24, recorder.replies.get(0).getCode());
            assertEquals(logins + 3, server().loginCount(name));
            // The relogin counter is expected back at zero once the retries give up.
            assertEquals(0, RequestApi.reloginCount);
        } finally {
            server().setTokensBornExpired(false);
        }
    }

    @Test
    public void theCityIdOfTheInitLabelBecomesTheSignTagAndAnUnknownLabelLeavesItEmpty() throws Exception {
        initExample();
        assertEquals("127.0.0.1", CoreApi.sdkParam.label);
        // The tag is filled after init in the background, hence await rather than a direct
        // assertion.
        await(() -> "440100".equals(CoreApi.sdkParam.tag));

        CoreApi.sdkParam.label = "10.20.30.40";
        RequestApi.requestCity();
        await(() -> "".equals(CoreApi.sdkParam.tag));
    }
}
