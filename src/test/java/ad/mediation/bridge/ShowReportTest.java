package ad.mediation.bridge;

import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.event.TeaSafeThread;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util.AppContext;
import gamesdk.light.core.impl.base.event.log.store.EventStore;
import gamesdk.light.core.impl.base.event.log.store.EventUploader;
import gamesdk.light.core.impl.base.event.log.store.LogEvent;

/** The wrappers' show callbacks: the show request was counted when it was made, a shown ad is reported as a show success. */
@RunWith(RobolectricTestRunner.class)
public class ShowReportTest {

    @Test
    public void shownAdsAreReportedAsShowSuccess() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        new FullScreenVideoAdWrapper.FullScreenInteractionCallback("fs-1", new LGMediationAdFullScreenVideoAd.InteractionCallback() {
            public void onFullVideoAdShow() { }
            public void onFullVideoAdShowFail(int errorCode, String errorMsg) { }
            public void onFullVideoAdClick() { }
            public void onFullVideoAdClosed() { }
            public void onVideoError() { }
            public void onVideoComplete() { }
            public void onSkippedVideo() { }
        }).onFullVideoAdShow();
        new RewardVideoAdWrapper.RewardInteractionCallback("rw-1", new LGMediationAdRewardVideoAd.InteractionCallback() {
            public void onRewardedAdShow(String showData) { }
            public void onRewardedAdShowFail(int errorCode, String errorMsg) { }
            public void onRewardClick() { }
            public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) { }
            public void onRewardedAdClosed() { }
            public void onVideoComplete() { }
            public void onVideoError() { }
            public void onSkippedVideo() { }
        }).onRewardedAdShow("{}");
        List<String> events = storedEvents();
        assertTrue(events.toString(), events.contains("ohayoo_ad_show_success fullScreen"));
        assertTrue(events.toString(), events.contains("ohayoo_ad_show_success reward"));
    }

    /** On the event thread, after the reports queued there: the pending events stored, then each stored event's action and ad type. */
    private static List<String> storedEvents() throws Exception {
        final List<String> out = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        TeaSafeThread.getInst().ensureTeaThreadLite(() -> {
            EventUploader.flushPending();
            try {
                for (LogEvent e : EventStore.getInstance().queryEvents(100, 0).getEvents()) {
                    JSONObject value = new JSONObject(e.getPayload().getString("event_value"));
                    out.add(value.optString("ad_action") + " " + value.optString("unit_ad_type"));
                }
            } catch (Exception e) {
                out.add(e.toString());
            }
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return out;
    }
}
