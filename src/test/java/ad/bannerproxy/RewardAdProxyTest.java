package ad.bannerproxy;

import static alvenix.TestViews.findText;
import static alvenix.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.LGOptAdManager;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.opt.service.LGOptInterstitialFullAdService;
import com.ss.union.game.sdk.ad.opt.service.LGOptRewardAdService;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.preload.AdPreloadManager;
import alvenix.ProgramStart;

/**
 * The "opt" reward show as LGOptAdManager hands it out: the proxy checks the request, the show
 * strategy loads the pooled ad of the rit through the mediation service and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAdProxyTest {

    private static class Listener implements LGOptRewardAdService.OptMediationRewardAdListener {
        final List<String> events = new ArrayList<>();

        public void onRewardAdShow(String ritId) { events.add("show"); }
        public void onRewardAdShowFailed(int code, String msg) { events.add("failed " + code); }
        public void onRewardAdClick() { events.add("click"); }
        public void onRewardVerify(boolean verify, float amount, String name) { events.add("verify " + verify); }
        public void onRewardAdClose() { events.add("close"); }
        public void onRewardAdSkip() { events.add("skip"); }
    }

    private static void startAdLayer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TTAdComponent.init();
        SDKInitController.notifyInitSuccess("app", "name", "channel", "ok");
    }

    @Test
    public void optRewardShowLoadsThePooledAdAndReportsTheReward() throws Exception {
        startAdLayer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Listener listener = new Listener();
        LGOptAdManager.getOptRewardAdService().showRewardAd(new LGOptMediationAdRequestReward(activity, "rit_opt"), listener);
        await(() -> listener.events.contains("show"), Duration.ofMillis(10));
        // The strategy took the ad from the pool, so the pool now holds it shown.
        assertTrue(AdPreloadManager.getInstance().getRewardAd("rit_opt").isShown());

        TextView close = findText(activity.getWindow().getDecorView(), "Close");
        assertNotNull(close);
        close.performClick();
        await(() -> listener.events.contains("close"), Duration.ofMillis(10));
        assertEquals("[show, verify true, close]", listener.events.toString());
    }

    @Test
    public void requestChecksFailInTheirOrder() throws Exception {
        startAdLayer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No rit given and none in the config (no normal, no fallback rit): -99993.
        Listener noRit = new Listener();
        LGOptAdManager.getOptRewardAdService().showRewardAd(new LGOptMediationAdRequestReward(activity, ""), noRit);
        await(() -> !noRit.events.isEmpty(), Duration.ofMillis(10));
        assertEquals("[failed -99993]", noRit.events.toString());

        // The GroMore switch off: 200007, after the rit and activity checks have passed.
        SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled = true;
        try {
            Listener disabled = new Listener();
            LGOptAdManager.getOptRewardAdService().showRewardAd(new LGOptMediationAdRequestReward(activity, "rit_off"), disabled);
            await(() -> !disabled.events.isEmpty(), Duration.ofMillis(10));
            assertEquals("[failed 200007]", disabled.events.toString());
        } finally {
            SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled = false;
        }
    }

    @Test
    public void preloadAfterAGetStillLoadsTheAd() throws Exception {
        startAdLayer();
        ProgramStart.trackActivities(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        // The show strategy's readiness check pools the rit before the game preloads it.
        AdPreloadManager.getInstance().getRewardAd("rit_get_first");
        AdPreloadManager.getInstance().preloadRewardAd("rit_get_first");
        await(() -> AdPreloadManager.getInstance().getRewardAd("rit_get_first").isReady(), Duration.ofMillis(10));
    }

    @Test
    public void interstitialShowWithoutRequestFailsThroughTheListener() throws Exception {
        startAdLayer();
        List<String> events = new ArrayList<>();
        LGOptAdManager.getOptInterstitialFullAdService().showInterstitialFullAd(null,
                (LGOptInterstitialFullAdService.OptMediationInterstitialFullAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{LGOptInterstitialFullAdService.OptMediationInterstitialFullAdListener.class},
                        (proxy, method, args) -> {
                            events.add(method.getName() + (args == null ? "" : " " + args[0]));
                            return null;
                        }));
        await(() -> !events.isEmpty(), Duration.ofMillis(10));
        // No rit given and none in the config: the null request is answered like an empty one.
        assertEquals("[onInterstitialFullShowFail -99993]", events.toString());
    }
}
