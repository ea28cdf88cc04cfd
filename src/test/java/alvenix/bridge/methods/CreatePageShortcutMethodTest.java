package alvenix.bridge.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.luckycat.impl.stubproxy.LuckyCatBrowserExposeStubProxy;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.bridge.web.BridgeHandler;

/** The page asks for a home-screen shortcut and hears the result once the launcher reports it. */
@RunWith(RobolectricTestRunner.class)
public class CreatePageShortcutMethodTest {

    @Test
    public void pageShortcutIsPinnedAndThePageHearsTheResult() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        Set<Class<? extends XBridgeMethod>> methods = new HashSet<>();
        methods.add(CreatePageShortcutMethod.class);
        XContextProviderFactory factory = new XContextProviderFactory();
        factory.registerHolder(Context.class, activity);
        BridgeHandler.INSTANCE.initBridges();
        BridgeHandler.INSTANCE.attachBridge(activity, webView, methods, Collections.emptySet(), factory);

        JsBridge.call(webView, "createPageShortcut", new JSONObject("{}"), "cb7");

        ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
        ShortcutInfo pinned = null;
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            if (info.getId().equals("alveNixShortcut")) {
                pinned = info;
            }
        }
        assertNotNull("shortcut pinned", pinned);
        Intent target = pinned.getIntent();
        assertEquals(LuckyCatBrowserExposeStubProxy.class.getName(), target.getComponent().getClassName());
        assertTrue(target.getDataString(), target.getDataString().endsWith("&source=shortcut"));
        assertEquals("shortcut", target.getStringExtra("source"));

        // The launcher's confirmation broadcast reaches the app's receiver, which reports the result.
        activity.sendBroadcast(new Intent("com.bytedance.action.CREATE_SHORTCUT").setPackage(activity.getPackageName()));
        String script = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            script = shadowOf(webView).getLastEvaluatedJavascript();
            if (script != null && script.contains("cb7")) {
                break;
            }
            Thread.sleep(20);
        }
        assertNotNull(script);
        assertTrue(script, script.contains("cb7") && script.contains("\"result\":true"));
    }
}
