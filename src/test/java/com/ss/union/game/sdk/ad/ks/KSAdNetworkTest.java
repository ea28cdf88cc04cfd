package com.ss.union.game.sdk.ad.ks;

import static alvenix.TestViews.findText;
import static alvenix.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ad.bean.AdInitConfig;
import ad.bean.AdSlotConfig;
import ad.bean.NativeAdBase;
import ad.bean.RewardAdConfig;
import ad.bidding.api.NativeExpressAd;
import ad.bidding.api.RewardAd;
import ad.network.AdnType;
import app.ad.kuaishou.KsInitializer;

/**
 * The KS (com.kwad.sdk) network as client bidding reaches it: AdnType.KS finds KSAdNetwork by its
 * class name, starts the SDK, and hands out the app/ad/kuaishou adapters, which load through the
 * bidding API bases and show the SDK's placeholder.
 */
@RunWith(RobolectricTestRunner.class)
public class KSAdNetworkTest {

    private static void startKs() throws Exception {
        AdInitConfig config = new AdInitConfig();
        config.appId = "ks_app";
        config.appKey = "ks_key";
        config.adnType = AdnType.KS;
        AdnType.KS.init(RuntimeEnvironment.getApplication(), config);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return KsInitializer.hasInitSuccess();
            }
        });
    }

    @Test
    public void rewardAdLoadsShowsAPlaceholderAndRewards() throws Exception {
        startKs();
        final RewardAd ad = AdnType.KS.createRewardAd();
        assertNotNull(ad);
        final List<String> events = new ArrayList<>();
        final RewardAd.RewardInfo[] reward = new RewardAd.RewardInfo[1];
        ad.setListener(new RewardAd.RewardAdListener() {
            @Override public void onAdLoadFailedUIThread(int errorCode, String errorMsg) { events.add("failed " + errorCode); }
            @Override public void onAdVideoCacheUIThread() { events.add("cached"); }
            @Override public void onAdLoadedUIThread() { events.add("loaded"); }
            @Override public void onRewardedAdShowUIThread() { events.add("show"); }
            @Override public void onRewardVerifyUIThread(RewardAd.RewardInfo info) { reward[0] = info; events.add("reward"); }
            @Override public void onRewardClickUIThread() { events.add("click"); }
            @Override public void onRewardedAdClosedUIThread() { events.add("closed"); }
            @Override public void onSkippedVideoUIThread() { events.add("skipped"); }
            @Override public void onVideoCompleteUIThread() { events.add("complete"); }
            @Override public void onVideoErrorUIThread() { events.add("error"); }
        });
        ad.loadAd(RuntimeEnvironment.getApplication(), new RewardAdConfig("1001", 5f, "coin", false));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("cached") && events.contains("loaded");
            }
        });
        assertTrue(ad.isAvailable());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.dispatchActivity(activity);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("show");
            }
        });
        View decor = activity.getWindow().getDecorView();
        TextView close = findText(decor, "Close");
        assertNotNull("placeholder shown", close);
        close.performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("closed");
            }
        });
        assertTrue(events.contains("complete"));
        assertTrue(reward[0].rewardVerify);
        assertEquals("coin", reward[0].rewardName);
        assertEquals(5f, reward[0].rewardAmount, 0f);
        assertNull(findText(decor, "Close"));
        assertFalse(ad.isAvailable());
    }

    @Test
    public void nativeExpressLoadsOneAdPerRequestedSlotAndFailsWithoutAPlacement() throws Exception {
        startKs();
        NativeExpressAd ad = AdnType.KS.createNativeExpressAd();
        final List<NativeAdBase> loaded = new ArrayList<>();
        final List<String> failed = new ArrayList<>();
        ad.setListener(new NativeExpressAd.NativeExpressAdListener() {
            @Override public void onAdLoadedUIThread(List<NativeAdBase> ads) { loaded.addAll(ads); }
            @Override public void onAdLoadFailedUIThread(int errorCode, String errorMsg) { failed.add(errorCode + " " + errorMsg); }
        });
        ad.loadAd(RuntimeEnvironment.getApplication(), new AdSlotConfig("2002", 720, 0, 2));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded.size() == 2;
            }
        });
        assertEquals("2002_0", loaded.get(0).getAdId());
        assertEquals("2002_1", loaded.get(1).getAdId());
        assertTrue(loaded.get(0).isReady());

        ad.loadAd(RuntimeEnvironment.getApplication(), new AdSlotConfig("0", 720, 0, 1));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !failed.isEmpty();
            }
        });
        assertTrue(failed.get(0), failed.get(0).startsWith("40002 "));
    }
}
