package ads.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserActivity;

import alvenix.TestViews;
import app.adcache.RitMapCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInServerTest;

/**
 * The task page asks for a screen ad (alvenixShowScreenAd): with the slot and the daily limit from the
 * stand-in's reward settings, AdManager loads it through the ad SDK's bridge and the page hears that it started;
 * once the day's ads are used up the page is told so.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class ScreenAdStartTest extends StandInServerTest {
    private static String answer(WebView web, String callbackId) throws InterruptedException {
        RewardHub.idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(callbackId));
        return String.valueOf(shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void taskPageScreenAdShowsThroughTheAdSdkUntilTheDaysLimit() throws Exception {
        RewardHub.start();
        // The reward settings from the stand-in (RefreshBlockManager hands them to the service) give the slot.
        RewardHub.idleUntil(() -> !RitMapCache.INSTANCE.getRitId("task_key_screen").isEmpty());
        ActivityController<AlveNixBrowserActivity> page = RewardHub.openRewardPage();
        WebView web = RewardHub.webView(page.get());

        JsBridge.call(web, "alvenixShowScreenAd", new JSONObject(), "cb_screen_1");
        String shown = answer(web, "cb_screen_1");
        assertTrue(shown, shown.contains("{\"code\":1,\"msg\":\"success\""));
        assertNotNull("the slot's ad shows over the page", TestViews.findText(page.get().getWindow().getDecorView(),
                "Full-screen video " + RitMapCache.INSTANCE.getRitId("task_key_screen")));

        JsBridge.call(web, "alvenixShowScreenAd", new JSONObject(), "cb_screen_2");
        String full = answer(web, "cb_screen_2");
        assertTrue(full, full.contains("{\"code\":-3,\"msg\":\"amount is full\""));
        page.pause().stop().destroy();
    }
}
