package ad.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ss.union.game.sdk.ad.LGOptAdManager;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.opt.service.LGOptRewardAdService;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The location prompt before an ad shows (the opt reward show hands its show to ActivityRunner):
 * the first show waits for the location request and goes on whatever the answer; within 48 hours
 * no show asks again.
 */
@RunWith(RobolectricTestRunner.class)
// The permission requester and its main-thread handler are process singletons: a sandbox of its own.
@Config(instrumentedPackages = "ad.permission.ActivityRunnerTest")
public class ActivityRunnerTest {
    private static final String REQUEST_TAG = "MarshmallowPermissionByFragmentRequestImpl";

    private static void await(Callable<Boolean> condition) throws Exception {
        // Real time: in its own sandbox this class is instrumented, and there System's clock is the looper's.
        long end = Instant.now().toEpochMilli() + 20000;
        while (!condition.call() && Instant.now().toEpochMilli() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    private static class Listener implements LGOptRewardAdService.OptMediationRewardAdListener {
        final List<String> events = new ArrayList<>();

        public void onRewardAdShow(String ritId) { events.add("show"); }
        public void onRewardAdShowFailed(int code, String msg) { events.add("failed " + code); }
        public void onRewardAdClick() { }
        public void onRewardVerify(boolean verify, float amount, String name) { }
        public void onRewardAdClose() { }
        public void onRewardAdSkip() { }
    }

    @Test
    public void firstAdShowWaitsForTheLocationAnswerAndTheNextWithin48HoursDoesNotAsk() throws Exception {
        TTAdComponent.init();
        SDKInitController.notifyInitSuccess("app", "name", "channel", "ok");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Listener first = new Listener();
        LGOptAdManager.getOptRewardAdService().showRewardAd(new LGOptMediationAdRequestReward(activity, "rit_loc_1"), first);
        Fragment[] request = {null};
        await(() -> (request[0] = activity.getFragmentManager().findFragmentByTag(REQUEST_TAG)) != null);
        String[] asked = shadowOf(activity).getNextStartedActivityForResult().intent
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the ad waits for the answer", first.events.isEmpty());

        // Refused: the ad shows all the same.
        request[0].onRequestPermissionsResult(8888, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        await(() -> first.events.contains("show"));

        Listener second = new Listener();
        LGOptAdManager.getOptRewardAdService().showRewardAd(new LGOptMediationAdRequestReward(activity, "rit_loc_2"), second);
        await(() -> second.events.contains("show"));
        assertNull("no second request within 48 hours", shadowOf(activity).getNextStartedActivityForResult());
        Reference.reachabilityFence(activity);
    }
}
