package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import alvenix.ProgramStart;
import app.bridge.web.BridgeHandler;
import app.common.AppContext;
import app.login.LoginManager;

/** A drama page that asked for the login state hears every later login change. */
@RunWith(RobolectricTestRunner.class)
public class LoginStatusBridgeTest {

    @Test
    public void pageAskingLoginStateHearsLaterChanges() throws Exception {
        // The program's start hands the application to AppContext; it keeps the first one it gets.
        ProgramStart.initAppContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        Set<Class<? extends XBridgeMethod>> methods = new HashSet<>();
        methods.add(IsLoginBridgeMethod.class);
        XContextProviderFactory factory = new XContextProviderFactory();
        factory.registerHolder(Context.class, activity);
        BridgeHandler.INSTANCE.initBridges();
        BridgeHandler.INSTANCE.attachBridge(activity, webView, methods, Collections.emptySet(), factory);

        JSONObject answer = JsBridge.call(webView, "nounIsLogin", new JSONObject("{}"), null).getData();
        assertEquals(1, answer.getInt("code"));
        assertEquals(0, answer.getJSONObject("data").getInt("is_login"));

        LoginManager.INSTANCE.notifyLoginChanged(false);
        String script = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            script = shadowOf(webView).getLastEvaluatedJavascript();
            if (script != null && script.contains("nounLoginStatusChange")) {
                break;
            }
            Thread.sleep(20);
        }
        assertTrue(script, script != null && script.contains("nounLoginStatusChange") && script.contains("\"is_login\":0"));
    }
}
