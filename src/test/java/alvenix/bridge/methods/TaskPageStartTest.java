package alvenix.bridge.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.alralin.nounsdk.core.home.HomeActivity;
import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;

import alvenix.LaidOutWebView;
import alvenix.ProgramStart;
import alvenix.TestViews;
import app.adcache.RitMapCache;
import standin.StandInServerTest;

/**
 * The reward hub comes up from the program's start; the money tab's task page gets the reward page's
 * bridge and its banner, and its ads family asks the host's ad config for a reward video.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: these start tests share a sandbox of their own.
// The page's web view laid out as on a device (LaidOutWebView), so the page shows and asks for its banner.
@Config(instrumentedPackages = "alvenix.ProgramStart", shadows = LaidOutWebView.class)
public class TaskPageStartTest extends StandInServerTest {
    @Test
    public void taskPageLoadsARewardVideoThroughTheAdsFamily() throws Exception {
        ProgramStart.start();
        ActivityController<HomeActivity> home = ProgramStart.openHome("money_page");
        WebView webView = ProgramStart.moneyTabPage(home.get());
        assertNotNull("the money tab loads the task page", webView);
        // The page's banner, on the slot of the stand-in's reward settings, shows in its banner container.
        ViewGroup banner = home.get().findViewById(R.id.banner_container);
        ProgramStart.idleUntil(() -> TestViews.findText(banner, "Ad " + RitMapCache.INSTANCE.getRitId("task_key_banner")) != null);
        assertNotNull(TestViews.findText(banner, "Ad " + RitMapCache.INSTANCE.getRitId("task_key_banner")));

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
        Reference.reachabilityFence(home.get());
        home.pause().stop().destroy();
    }
}
