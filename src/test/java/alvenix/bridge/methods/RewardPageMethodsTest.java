package alvenix.bridge.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.bridge.web.BridgeHandler;

/** The reward page's method families, called as the page calls them through the attached bridge. */
@RunWith(RobolectricTestRunner.class)
public class RewardPageMethodsTest {
    private Activity activity;
    private WebView webView;
    private final long[] pageState = {-1, -1};

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        IViewListener listener = (IViewListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IViewListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("updatePageState")) {
                        pageState[0] = ((Boolean) args[0]) ? 1 : 0;
                        pageState[1] = (Long) args[1];
                    }
                    if (method.getName().equals("getWebview")) {
                        return webView;
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        Set<Class<? extends XBridgeMethod>> methods = new HashSet<>(Arrays.asList(
                ShowLoadingMethod.class, CheckPermissionMethod.class, IsAliPaySupportMethod.class,
                WebPageReadyMethod.class, OpenSchemaMethod.class));
        XContextProviderFactory factory = new XContextProviderFactory();
        factory.registerHolder(Context.class, activity);
        factory.registerHolder(Activity.class, activity);
        factory.registerWeakHolder(IViewListener.class, listener);
        BridgeHandler.INSTANCE.initBridges();
        BridgeHandler.INSTANCE.attachBridge(activity, webView, methods, Collections.emptySet(), factory);
    }

    @After
    public void tearDown() {
        BridgeHandler.INSTANCE.detachBridge(webView);
        BridgeHolder.setInstance(null);
    }

    private JSONObject call(String name, String params) throws Exception {
        return JsBridge.call(webView, name, new JSONObject(params), null).getData();
    }

    @Test
    public void uiFamilyShowLoadingKeepsOneDialog() throws Exception {
        JSONObject first = call("alvenixShowLoading", "{\"data\":{\"content\":\"稍等\"}}");
        assertEquals(1, first.getInt("code"));
        assertNotNull(BridgeHolder.getInstance());
        assertTrue(BridgeHolder.getInstance().isShowing());

        JSONObject second = call("alvenixShowLoading", "{}");
        assertEquals(0, second.getInt("code"));
        assertEquals("duplicated", second.getString("msg"));
    }

    @Test
    public void deviceFamilyCheckPermissionNeedsANameAndReportsStatus() throws Exception {
        assertEquals("permission is null", call("alvenixCheckPermission", "{\"data\":{}}").getString("msg"));
        assertEquals("denied", call("alvenixCheckPermission", "{\"data\":{\"permission\":\"camera\"}}")
                .getJSONObject("data").getString("status"));
    }

    @Test
    public void payAuthFamilyAlipayUnsupportedWithoutTheApp() throws Exception {
        JSONObject result = call("isAliPaySupport", "{}");
        assertEquals(1, result.getInt("code"));
        assertFalse(result.getJSONObject("data").getBoolean("isSupport"));
    }

    @Test
    public void dataFamilyPageReadyReachesTheHostView() throws Exception {
        call("alvenixWebPageReady", "{\"is_ready\":true,\"data\":{\"fcp\":1200}}");
        assertEquals(1, pageState[0]);
        assertEquals(1200, pageState[1]);
        call("alvenixWebPageReady", "{\"is_ready\":false}");
        assertEquals(0, pageState[0]);
        assertEquals(0, pageState[1]);
    }

    @Test
    public void navigationFamilyOpenSchemaNeedsASchema() throws Exception {
        JSONObject result = call("alvenixOpenSchema", "{}");
        assertEquals(0, result.getInt("code"));
        assertEquals("failed", result.getString("msg"));
    }
}
