package com.alralin.nounsdk.noun_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alralin.nounsdk.api.AbsDramaTabProvider;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.alralin.nounsdk.api.internal.DidHolder;
import com.alralin.nounsdk.api.utils.ApiContext;
import com.alralin.nounsdk.api.utils.ApiSp;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import alvenix.ProgramStart;
import standin.StandInServerTest;

/**
 * NounSDK.init's result codes: 500 without network or policy links, 100 when the ad SDK fails,
 * 0 once the ad SDK is ready and the core has started (and counted the launch); the core then
 * keeps the analytics device id. The SDK keeps its state for the process, so the failures run before the success.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NounSdkInitTest extends StandInServerTest {
    static final class Result implements NounSDK.InitListener {
        Boolean success;
        int code = -1;

        @Override
        public void onInitComplete(boolean isSuccess, int code, String message) {
            this.success = isSuccess;
            this.code = code;
        }
    }

    private static NounSdkConfig config(String siteId, String appId, boolean privacy) {
        Map<String, Boolean> common = privacy ? Collections.singletonMap(NounSDK.PRIVACY_POLICY, true)
                : Collections.<String, Boolean>emptyMap();
        return new NounSdkConfig(RuntimeEnvironment.getApplication(), siteId, appId, null, "SDK_Setting_test",
                common, new AbsDramaTabProvider() { });
    }

    private static Result init(NounSdkConfig config) throws Exception {
        // As the host (NounApplication): AppContext first, else the settings the core reads fail their
        // class init for the whole sandbox.
        ProgramStart.initAppContext(RuntimeEnvironment.getApplication());
        Result result = new Result();
        NounSDK.INSTANCE.init(config, result);
        long end = System.currentTimeMillis() + 15000;
        while (result.success == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return result;
    }

    @Test
    public void a_withoutNetworkFailsWith500() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Result result = init(config("site", "app", false));
        assertEquals(Boolean.FALSE, result.success);
        assertEquals(500, result.code);
    }

    @Test
    public void b_adSdkFailureFailsWith100() throws Exception {
        // The ad SDK refuses an empty site id.
        Result result = init(config("", "app", false));
        assertEquals(Boolean.FALSE, result.success);
        assertEquals(100, result.code);
        assertFalse(NounSDK.INSTANCE.isInitSuccess());
    }

    @Test
    public void bb_retryFromAFailedInitHearsItsOwnResult() throws Exception {
        // The listener of a failed attempt tries once more with a listener of its own.
        final Result retry = new Result();
        NounSDK.InitListener first = new NounSDK.InitListener() {
            boolean retried;

            @Override
            public void onInitComplete(boolean isSuccess, int code, String message) {
                if (!isSuccess && !retried) {
                    retried = true;
                    NounSDK.INSTANCE.init(config("", "app", false), retry);
                }
            }
        };
        ProgramStart.initAppContext(RuntimeEnvironment.getApplication());
        NounSDK.INSTANCE.init(config("", "app", false), first);
        long end = System.currentTimeMillis() + 15000;
        while (retry.success == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(Boolean.FALSE, retry.success);
        assertEquals(100, retry.code);
    }

    @Test
    public void c_missingPolicyLinksFailWith500() throws Exception {
        // Consent is asked over the next resumed activity; without an app id the server sends no links.
        // A consent kept by an earlier test in this process is dropped first, and the activity an
        // earlier consent request was shown over has since been collected.
        ApiContext.INSTANCE.setContext(RuntimeEnvironment.getApplication());
        ApiSp.getInstance(NounSDK.PRIVACY_POLICY_CONFIG).remove(NounSDK.PRIVACY_POLICY_ACCEPTED);
        Field splash = NounSDK.class.getDeclaredField("mSplashActivity");
        splash.setAccessible(true);
        splash.set(null, new WeakReference<Activity>(null));
        Result pending = new Result();
        NounSDK.INSTANCE.init(config("site", "", true), pending);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        long end = System.currentTimeMillis() + 15000;
        while (pending.success == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(Boolean.FALSE, pending.success);
        Reference.reachabilityFence(host);
        assertEquals(500, pending.code);
    }

    @Test
    public void d_readyAdSdkAndCoreSucceed() throws Exception {
        // A numeric app id, as the host's (NounHolder): the core's reward init parses it, and a word would
        // end the process's reward init thread, so no later reward init in this sandbox would answer.
        // As a retry after an attempt that timed out waiting for the ad SDK: this one waits afresh.
        NounSDK.INSTANCE.setInitWaitTime(3000);
        Result result = init(config("site", "600001", false));
        assertEquals(Boolean.TRUE, result.success);
        assertEquals(0, result.code);
        assertNotNull(NounSDK.INSTANCE.nounService());
        assertNotNull("the core starts the content SDK", DPSdk.factory());
        assertTrue("the core counts this launch", ApiSp.getInstance("").getInt("launch_count", 0) >= 1);
        // A listener that comes later hears the success at once.
        Result late = new Result();
        NounSDK.INSTANCE.registerInitListener(late);
        assertEquals(Boolean.TRUE, late.success);
        assertTrue(NounSDK.INSTANCE.isInitSuccess());
    }

    @Test
    public void e_deviceIdIsKeptForTheNextAdInit() {
        // The analytics SDK hands out the device id; the core keeps it and gives it to mediation.
        AppLog.init(RuntimeEnvironment.getApplication(), new InitConfig("10001", "test"));
        String did = AppLog.getDid();
        assertFalse(did.isEmpty());
        assertEquals(did, DidHolder.INSTANCE.getDid());
        assertEquals(did, TTAdSdk.getMediationManager().getPublisherDid());
    }
}
