package app.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import alvenix.bridge.methods.CanIUseMethod;
import bridge.facade.BridgeDispatcher;
import com.bytedance.sdk.bytebridge.web.context.webview.WebBridgeContext;
import alvenix.bridge.methods.ToastMethod;

@RunWith(RobolectricTestRunner.class)
public class BridgeHandlerTest {
    private Context context;
    private WebView webView;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        webView = new WebView(context);
        BridgeHandler.INSTANCE.initBridges();
    }

    private void attach() {
        Set<Class<? extends XBridgeMethod>> methods = new HashSet<>();
        methods.add(CanIUseMethod.class);
        methods.add(ToastMethod.class);
        XContextProviderFactory factory = new XContextProviderFactory();
        factory.registerHolder(Context.class, context);
        BridgeHandler.INSTANCE.attachBridge(context, webView, methods,
                Collections.singleton("alvenixVisible"), factory);
    }

    private static JSONObject json(String s) throws Exception {
        return new JSONObject(s);
    }

    @Test
    public void attachedPageCallsMethodsAndHearsTheAnswer() throws Exception {
        attach();
        BridgeSyncResult known = JsBridge.call(webView, "alvenixCanIUse",
                json("{\"data\":{\"method\":\"alvenixToast\"}}"), "cb1");
        assertEquals(1, known.getData().getInt("code"));
        assertTrue(known.getData().getJSONObject("data").getBoolean("isAvailable"));
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"cb1\"") && script.contains("isAvailable"));

        BridgeSyncResult unknown = JsBridge.call(webView, "alvenixCanIUse",
                json("{\"data\":{\"method\":\"noSuchMethod\"}}"), null);
        assertEquals(false, unknown.getData().getJSONObject("data").getBoolean("isAvailable"));

        BridgeSyncResult empty = JsBridge.call(webView, "alvenixCanIUse", json("{}"), null);
        assertEquals(0, empty.getData().getInt("code"));
        assertEquals("params empty", empty.getData().getString("msg"));
    }

    @Test
    public void pageEventsReachSubscribersUntilDetach() throws Exception {
        attach();
        JsBridge.call(webView, "x.subscribeEvent", json("{\"eventName\":\"coinChange\"}"), null);
        JsBridge.call(webView, "x.publishEvent",
                json("{\"eventName\":\"coinChange\",\"params\":{\"coins\":5}}"), null);
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"coinChange\"") && script.contains("\"coins\":5"));

        BridgeHandler.INSTANCE.detachBridge(webView);
        assertNull("unbound page reaches no method", JsBridge.call(webView, "alvenixCanIUse",
                json("{\"data\":{\"method\":\"alvenixToast\"}}"), null));
    }

    @Test
    public void unknownNameIsAnsweredNotFound() throws Exception {
        attach();
        BridgeSyncResult result = JsBridge.call(webView, "alvenixNoSuch", json("{}"), null);
        assertNotNull(result);
        assertEquals(-2, result.getData().getInt("code"));
    }

    @Test
    public void dispatcherRunsACallOnThePageTableAtOnce() throws Exception {
        attach();
        BridgeSyncResult result = BridgeDispatcher.INSTANCE.invokeSync(new WebBridgeContext(webView,
                "alvenixCanIUse", json("{\"data\":{\"method\":\"alvenixCanIUse\"}}"), null));
        assertTrue(result.getData().getJSONObject("data").getBoolean("isAvailable"));

        WebView other = new WebView(context);
        BridgeSyncResult unbound = BridgeDispatcher.INSTANCE.invokeSync(new WebBridgeContext(other,
                "alvenixCanIUse", json("{}"), null));
        assertEquals(-2, unbound.getData().getInt("code"));
    }
}
