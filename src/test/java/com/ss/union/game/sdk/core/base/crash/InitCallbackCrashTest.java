package com.ss.union.game.sdk.core.base.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;
import com.ss.union.game.sdk.core.base.router.service.in.ICrashRouter;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.util.AppContext;
import crash.callback.CrashCallbackWrapper;

/**
 * The game SDK's init callback as SDKInitController wraps it: a crash in the host's callback goes
 * to the connected crash module only while the server's option enable_catch is on; otherwise it
 * reaches the SDK's caller.
 */
@RunWith(RobolectricTestRunner.class)
public class InitCallbackCrashTest {
    private final List<String> reported = new ArrayList<>();

    @After
    public void disconnect() {
        ServiceRouterManager.getCrashConnector().connect(null);
    }

    private static void serverOption(boolean enableCatch) throws Exception {
        // As AppConfigInitTask hands the app config's game option over.
        GameOptionConfig.GameOption.updateGameOption(new JSONObject()
                .put("OtherConfig", new JSONObject().put("enable_catch", enableCatch)));
    }

    @Test
    public void callbackCrashIsCaughtOnlyWhenTheServerSaysSo() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ServiceRouterManager.getCrashConnector().connect(new ICrashRouter() {
            public boolean enableCrashStatistics() { return true; }
            public void reportException(String module, Throwable throwable) { reported.add(module + " " + throwable.getMessage()); }
        });
        LGSdkInitCallback host = new CrashCallbackWrapper().wrapInitCallback(new LGSdkInitCallback() {
            public void onInitSuccess(String appId, String appName, String channel, String msg) {
                throw new IllegalStateException("host bug");
            }
            public void onInitFailed(int code, String message) { }
        });

        serverOption(false);
        try {
            host.onInitSuccess("a", "b", "c", "d");
            fail("the crash reaches the caller");
        } catch (IllegalStateException expected) {
        }
        assertEquals(0, reported.size());

        serverOption(true);
        host.onInitSuccess("a", "b", "c", "d");
        assertEquals("[INIT host bug]", reported.toString());
    }
}
