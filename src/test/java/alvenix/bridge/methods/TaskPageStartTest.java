package alvenix.bridge.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener;
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.AlvenixJsBridgeHelper;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import ads.manager.AlveNixConfigManager;
import alvenix.ProgramStart;
import app.bridge.web.BridgeHandler;
import standin.StandInServer;

/**
 * The reward hub comes up from the program's start; a task page on the SDK's own page host gets the
 * reward page's bridge, and its ads family asks the host's ad config for a reward video.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskPageStartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void taskPageLoadsARewardVideoThroughTheAdsFamily() throws Exception {
        ProgramStart.start();
        String page = AlveNixConfigManager.getInstance().getPageBaseUrl() + "page/task";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        IViewListener listener = (IViewListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IViewListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getWebview")) {
                        return webView;
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        // The page's host hands its activity to the bridge, as BrowserPage.attach does.
        XContextProviderFactory factory = new XContextProviderFactory();
        factory.registerWeakHolder(Activity.class, activity);
        factory.registerWeakHolder(Context.class, activity);
        new AlvenixJsBridgeHelper(activity, webView, listener, factory).onWebViewCreated(page);

        BridgeSyncResult noRit = JsBridge.call(webView, "alvenixLoadRewardVideoAd", new JSONObject("{\"data\":{}}"), null);
        assertNotNull("the task page gets the reward page's bridge", noRit);
        assertEquals(3, noRit.getData().getInt("code"));
        assertEquals(90012, noRit.getData().getJSONObject("data").getInt("error_code"));

        JsBridge.call(webView, "alvenixLoadRewardVideoAd", new JSONObject("{\"data\":{\"ad_rit\":\"9001\"}}"), "cb1");
        ProgramStart.idleUntil(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"cb1\""));
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue("the ad config's answer reaches the page: " + script, script.contains("\"cb1\""));
        JSONObject answer = new JSONObject(script.substring(script.indexOf("\"cb1\",") + 6, script.length() - 1));
        // A shown ad answers hit_cache; a failed load carries the ad SDK's error.
        assertTrue(answer.toString(), answer.getJSONObject("data").has(answer.getInt("code") == 1 ? "hit_cache" : "sdk_error_code"));
        BridgeHandler.INSTANCE.detachBridge(webView);
    }
}
