package i.g.a.c.risk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.bytedance.mobsec.metasec.ml.MSManager;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.bridge.web.BridgeHandler;
import app.monitor.AdConfig2;
import app.ui.highlight.CustomerServiceHelper;

/**
 * The risk report of a cashier page: the page's ttcjpay.sendDeviceInfo hands its scene to the
 * risk-control SDK of the host's app id, and sends nothing while the host has set no app id.
 */
@RunWith(RobolectricTestRunner.class)
public class MetaSecReporterTest {
    @Test
    public void pageSceneReachesTheRiskSdkOnceTheHostAppIdIsSet() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig2.appContext = host.getApplicationContext();
        BridgeHandler.INSTANCE.initBridges();
        CustomerServiceHelper.openJumpUrl(host, "https://cashier-h5.example/usercenter/help", null);
        Intent started = shadowOf(host).getNextStartedActivity();
        CJPayH5Activity page = Robolectric.buildActivity(CJPayH5Activity.class, started).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        CJPayH5Activity.PageBridge bridge = (CJPayH5Activity.PageBridge) shadowOf(web).getJavascriptInterface("ttcjpay");

        bridge.call("ttcjpay.sendDeviceInfo", "{\"scene\":\"before_host\"}", "cb-1");
        shadowOf(Looper.getMainLooper()).idle();
        AdConfig2.appId = "host_risk_app";
        bridge.call("ttcjpay.sendDeviceInfo", "{\"scene\":\"withdraw\"}", "cb-2");
        bridge.call("ttcjpay.sendDeviceInfo", "{}", "cb-3");
        shadowOf(Looper.getMainLooper()).idle();
        AdConfig2.appId = null;

        assertEquals("only the scene sent with the host's app id", Arrays.asList("withdraw"),
                reports(MSManagerUtils.get("host_risk_app")));
    }

    @SuppressWarnings("unchecked")
    private static List<String> reports(MSManager manager) throws Exception {
        Field field = MSManager.class.getDeclaredField("reports");
        field.setAccessible(true);
        synchronized (manager) {
            return new ArrayList<>((List<String>) field.get(manager));
        }
    }
}
