package com.ss.union.game.sdk.ad;

import static alvenix.TestViews.findText;
import static alvenix.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.mediation.bridge.PangleInitializer;

/**
 * The game SDK's ad layer as its init reaches it: TTAdComponent starts LGAdInit by reflection,
 * which starts the mediation SDK, and LGAdManager's service loads and shows ads through
 * MediationServiceImpl, AdServiceProvider and LGMediationAdServiceImpl.
 */
@RunWith(RobolectricTestRunner.class)
public class LGAdManagerTest {

    private static LGMediationAdRewardVideoAdDTO rewardDto(Activity activity, String codeId) {
        LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        dto.context = activity;
        dto.codeID = codeId;
        dto.userID = "user";
        dto.rewardName = "coin";
        dto.rewardAmount = 1;
        return dto;
    }

    private static class RewardListener implements LGMediationAdService.MediationRewardVideoAdListener {
        final List<String> events = new ArrayList<>();
        LGMediationAdRewardVideoAd ad;

        @Override
        public void onError(int code, String message) {
            events.add("error " + code);
        }

        @Override
        public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
            this.ad = ad;
            events.add("load");
        }

        @Override
        public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
            events.add("cached");
        }
    }

    @Test
    public void rewardAdLoadsAndShowsAfterTheGameSdkStartsTheAdLayer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LGMediationAdService service = LGAdManager.getMediationAdService();

        // Before the game SDK reports its init, the service refuses to load.
        RewardListener early = new RewardListener();
        if (!com.ss.union.game.sdk.core.LGSDKCore.isSdkInitSuccess()) {
            service.loadRewardAd(activity, rewardDto(activity, "rit_early"), early);
            assertEquals("[error -204]", early.events.toString());
        }

        TTAdComponent.init();
        assertTrue(PangleInitializer.isInitialized());
        assertTrue(GMMediationAdSdk.isInitialized());
        SDKInitController.notifyInitSuccess("app", "name", "channel", "ok");

        RewardListener listener = new RewardListener();
        service.loadRewardAd(activity, rewardDto(activity, "rit_reward"), listener);
        await(() -> listener.events.contains("cached"), Duration.ofMillis(10));
        assertEquals("load", listener.events.get(0));
        assertTrue(listener.ad.isReady());

        final List<String> shown = new ArrayList<>();
        listener.ad.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {
            public void onRewardedAdShow(String showData) { shown.add("show"); }
            public void onRewardedAdShowFail(int errorCode, String errorMsg) { shown.add("fail " + errorCode); }
            public void onRewardClick() { shown.add("click"); }
            public void onRewardVerify(boolean verify, float amount, String name) { shown.add("verify " + verify); }
            public void onRewardedAdClosed() { shown.add("closed"); }
            public void onVideoComplete() { shown.add("complete"); }
            public void onVideoError() { shown.add("video error"); }
            public void onSkippedVideo() { shown.add("skip"); }
        });
        listener.ad.showRewardAd(activity);
        await(() -> shown.contains("show"), Duration.ofMillis(10));
        View decor = activity.getWindow().getDecorView();
        TextView close = findText(decor, "Close");
        assertNotNull("the placeholder shows over the activity", close);
        close.performClick();
        await(() -> shown.contains("closed"), Duration.ofMillis(10));
        assertTrue(shown.toString(), shown.contains("verify true"));
        assertEquals(null, findText(decor, "Close"));
    }

    @Test
    public void loadWithoutConfigFailsAndPersonalAdsSwitchIsKept() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TTAdComponent.init();
        SDKInitController.notifyInitSuccess("app", "name", "channel", "ok");
        LGMediationAdService service = LGAdManager.getMediationAdService();

        RewardListener listener = new RewardListener();
        service.loadRewardAd(activity, null, listener);
        assertEquals("[error -203]", listener.events.toString());

        // The switch and the "block" call store opposite senses of the same setting.
        service.configPersonalAdsSwitchIsOn(false);
        assertEquals("0", service.personalizedAdsStatus());
        service.blockPersonalizedAds(false);
        assertEquals("1", service.personalizedAdsStatus());
    }
}
