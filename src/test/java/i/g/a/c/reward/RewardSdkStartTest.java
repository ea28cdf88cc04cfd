package i.g.a.c.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.alralin.nounsdk.api.AbsDramaTabProvider;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.api.IBrowserService;
import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener;
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.AlvenixJsBridgeHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;

import app.bridge.web.BridgeHandler;
import app.common.AppContext;
import app.drama.bridge.PurchaseQueryMethod;
import standin.StandInServerTest;

/**
 * The drama SDK's init starts the reward SDK (RewardSdkHelper): the drama page's bridge methods get
 * registered for its hosts, so a page call reaches them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin.routes.RewardHelpersRoutes")
public class RewardSdkStartTest extends StandInServerTest {

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void startSdk() throws InterruptedException {
        // As the Application does before the drama SDK's init.
        AppContext.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        boolean[] inited = {false};
        NounSDK.INSTANCE.init(new NounSdkConfig(RuntimeEnvironment.getApplication(), "site", "600001", null,
                "SDK_Setting_test", Collections.<String, Boolean>emptyMap(), new AbsDramaTabProvider() { }),
                (success, code, message) -> inited[0] = true);
        idleUntil(() -> inited[0]);
        // The host's next screen: the game SDK's permission step asks over it, then its analytics
        // init gives the device id that the reward SDK's init waits for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        idleUntil(() -> inited[0] && RewardHub.dramaConfig() != null);
        Reference.reachabilityFence(host);
    }

    @Test
    public void dramaPageCallReachesARegisteredMethod() throws Exception {
        startSdk();
        IBrowserService.BrowserConfig config = RewardHub.dramaConfig();
        assertNotNull("the reward SDK start registers the drama page's bridges", config);
        assertTrue(config.getMethods().contains(PurchaseQueryMethod.class));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        IViewListener listener = (IViewListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IViewListener.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        BridgeHandler.INSTANCE.initBridges();
        new AlvenixJsBridgeHelper(activity, webView, listener).onWebViewCreated(RewardHub.dramaPage());

        JSONObject login = JsBridge.call(webView, "nounIsLogin", new JSONObject(), null).getData();
        assertEquals(0, login.getJSONObject("data").getInt("is_login"));
        JSONObject query = JsBridge.call(webView, "nounPurchaseQuery", new JSONObject("{\"data\":{}}"), null).getData();
        assertEquals(0, query.getInt("code"));
        assertEquals("data empty", query.getString("msg"));
        BridgeHandler.INSTANCE.detachBridge(webView);
    }
}
