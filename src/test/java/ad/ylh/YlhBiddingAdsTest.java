package ad.ylh;

import static alvenix.TestViews.findText;
import static alvenix.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdapterEvents;

import org.junit.Before;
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
import ad.bean.BannerAdRequest;
import ad.bean.FullScreenAdRequest;
import ad.bean.NativeAdBase;
import ad.bean.NativeExpressAdImpl;
import ad.bidding.api.BannerAd;
import ad.bidding.api.FullScreenAd;
import ad.bidding.api.NativeExpressAd;
import ad.network.AdErrorCode;
import ad.network.AdnType;

/**
 * The YLH (com.qq.e) network as client bidding drives it: started once, then its banner, full-screen
 * and native express adapters load through the bidding API bases (loadAd on the pool, results on the
 * UI thread) and are shown the way the client-bidding adapters show them.
 */
@RunWith(RobolectricTestRunner.class)
public class YlhBiddingAdsTest {
    private Activity activity;

    @Before
    public void startNetwork() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdInitConfig config = new AdInitConfig();
        config.appId = "ylh_app";
        config.adnType = AdnType.YLH;
        YlhInit.init(RuntimeEnvironment.getApplication(), config);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return YlhInit.hasInitSuccess();
            }
        });
    }

    @Test
    public void bannerLoadsIntoAnActivityAndFailsWithoutOne() throws Exception {
        final List<String> events = new ArrayList<>();
        final YlhBannerAd banner = new YlhBannerAd();
        banner.setListener(new RecordingBannerListener(events));
        banner.loadAd(activity, new BannerAdRequest("banner_pos", 30));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("loaded");
            }
        });
        assertNotNull(banner.getView());
        assertTrue(banner.isAvailable());

        final List<String> failed = new ArrayList<>();
        YlhBannerAd noActivity = new YlhBannerAd();
        noActivity.setListener(new RecordingBannerListener(failed));
        noActivity.loadAd(RuntimeEnvironment.getApplication(), new BannerAdRequest("banner_pos", 30));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !failed.isEmpty();
            }
        });
        assertEquals("failed " + AdErrorCode.LOAD_ERROR.code + " " + AdErrorCode.LOAD_ERROR.message + "context is not Activity", failed.get(0));
        assertFalse(noActivity.isAvailable());
    }

    @Test
    public void fullScreenShowsAndRewardsWithTheRequestedReward() throws Exception {
        final List<String> events = new ArrayList<>();
        final FullScreenAd.FullScreenRewardInfo[] reward = new FullScreenAd.FullScreenRewardInfo[1];
        final YlhInterstitialAd ad = new YlhInterstitialAd();
        ad.setListener(new FullScreenAd.FullScreenAdListener() {
            @Override
            public void onAdVideoCacheUIThread() {
                events.add("cached");
            }

            @Override
            public void onAdLoadedUIThread() {
                events.add("loaded");
            }

            @Override
            public void onFullScreenAdRewardVerifyUIThread(FullScreenAd.FullScreenRewardInfo info) {
                reward[0] = info;
                events.add("reward");
            }

            @Override
            public void onFullScreenAdShowUIThread() {
                events.add("show");
            }

            @Override
            public void onFullScreenAdClickUIThread() {
                events.add("click");
            }

            @Override
            public void onFullScreenAdSkippedUIThread() {
                events.add("skip");
            }

            @Override
            public void onFullScreenAdClosedUIThread() {
                events.add("closed");
            }

            @Override
            public void onFullVideoCompleteUIThread() {
                events.add("complete");
            }

            @Override
            public void onFullScreenAdErrorUIThread() {
                events.add("error");
            }

            @Override
            public void onAdLoadFailedUIThread(int errorCode, String errorMsg) {
                events.add("failed " + errorCode);
            }
        });
        ad.loadAd(activity, new FullScreenAdRequest("fs_pos", 5f, "coins"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("loaded") && ad.isCached();
            }
        });
        assertTrue(ad.isAvailable());

        ad.dispatchActivity(activity);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("show");
            }
        });
        TextView close = findText(activity.findViewById(android.R.id.content), "Close");
        assertNotNull("the ad is not on screen", close);
        close.performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("closed");
            }
        });
        assertEquals(5f, reward[0].rewardAmount, 0f);
        assertEquals("coins", reward[0].rewardName);
        assertTrue(reward[0].rewardVerify);
        assertTrue(events.indexOf("complete") < events.indexOf("closed"));
    }

    @Test
    public void nativeExpressRowsCarryTheirIdsAndRenderThroughTheBiddingWrapper() throws Exception {
        final List<NativeAdBase> loaded = new ArrayList<>();
        YlhNativeExpressAd ad = new YlhNativeExpressAd();
        ad.setListener(new NativeExpressAd.NativeExpressAdListener() {
            @Override
            public void onAdLoadFailedUIThread(int errorCode, String errorMsg) {
            }

            @Override
            public void onAdLoadedUIThread(List<NativeAdBase> ads) {
                loaded.addAll(ads);
            }
        });
        ad.loadAd(activity, new AdSlotConfig("feed_pos", 300, 0, 2));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded.size() == 2;
            }
        });
        assertEquals("feed_pos_0", loaded.get(0).getAdId());
        assertEquals("feed_pos_1", loaded.get(1).getAdId());

        // As CBNativeExpressAdapter does: the slot id joined to the row id, the wrapper bound back.
        NativeAdBase item = loaded.get(0);
        NativeExpressAdImpl bidding = new NativeExpressAdImpl(item, "slot_" + item.getAdId());
        item.setNativeAd(bidding);
        final List<String> reports = new ArrayList<>();
        bidding.setEvents(new GMCustomAdapterEvents() {
            @Override
            public void onEvent(String event, Object... args) {
                reports.add(event);
            }
        });
        bidding.render();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reports.contains("callNativeRenderSuccess");
            }
        });
        assertNotNull(bidding.getExpressView());
    }

    private static final class RecordingBannerListener extends BannerAd.BannerAdListener {
        private final List<String> events;

        RecordingBannerListener(List<String> events) {
            this.events = events;
        }

        @Override
        public void onAdLoadFailedUIThread(int errorCode, String errorMsg) {
            events.add("failed " + errorCode + " " + errorMsg);
        }

        @Override
        public void onAdLoadedUIThread() {
            events.add("loaded");
        }

        @Override
        public void onBannerAdShowUIThread() {
            events.add("show");
        }

        @Override
        public void onBannerAdClickUIThread() {
            events.add("click");
        }

        @Override
        public void onBannerAdClosedUIThread() {
            events.add("closed");
        }

        @Override
        public void onBannerAdLeftApplicationUIThread() {
            events.add("left");
        }

        @Override
        public void onBannerAdOpenedUIThread() {
            events.add("opened");
        }
    }
}
