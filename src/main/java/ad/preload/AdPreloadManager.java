package ad.preload;

import ad.base.BannerAd;
import ad.base.InterstitialAd;
import ad.base.RewardAd;
import ad.util.AdLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告预加载管理类
 */
public class AdPreloadManager {
    // 预加载的激励视频广告
    private Map<String, RewardAd> rewardAds = new HashMap<>();
    // 预加载的插屏广告
    private Map<String, InterstitialAd> interstitialAds = new HashMap<>();
    // Banner广告缓存
    private Map<String, BannerAd> bannerAds = new HashMap<>();

    /**
     * Returns the single instance held by Holder; the JVM creates it when Holder is first loaded,
     * so there is no locking here.
     */
    public static AdPreloadManager getInstance() {
        return AdPreloadManager.Holder.getInstance();
    }

    /**
     * 预加载激励视频广告
     */
    public void preloadRewardAd(String ritId) {
        AdLog.log(ritId, "LGOptAdPreloadManager start preload reward ad");
        if (ritId == null || ritId.length() <= 0) {
            AdLog.log(ritId, "LGOptAdPreloadManager preload reward ad failure, mRitId is empty");
            return;
        }
        // At most one RewardAd is kept per ritId, so preloading the same id twice does not start a
        // second load.
        RewardAd adBase = rewardAds.get(ritId);
        if (adBase == null) {
            AdLog.log(ritId, "LGOptAdPreloadManager not find reward ad in pool, new instance");
            adBase = new RewardAd(ritId);
            // The status timer starts before the put: its first check loads the ad with the top
            // activity, so the pooled instance has a load under way by the time anyone else can see
            // it, and the timer keeps it cached from then on.
            adBase.startStatusTimer();
            rewardAds.put(ritId, adBase);
        } else {
            // An instance pooled by getRewardAd has no timer yet; a running timer is kept.
            adBase.startStatusTimer();
        }
    }

    /**
     * 获取激励视频广告
     */
    public RewardAd getRewardAd(String ritId) {
        AdLog.log(ritId, "LGOptAdPreloadManager start get reward ad");
        if (ritId == null || ritId.length() <= 0) {
            AdLog.log(ritId, "LGOptAdPreloadManager get reward ad failure, mRitId is empty");
            return null;
        }
        // A miss here creates and pools an instance without starting its timer, unlike
        // preloadRewardAd. A later preload of the same id then finds it and starts the timer.
        RewardAd adBase = rewardAds.get(ritId);
        if (adBase == null) {
            AdLog.log(ritId, "LGOptAdPreloadManager not find reward ad in pool, new instance");
            adBase = new RewardAd(ritId);
            rewardAds.put(ritId, adBase);
        }
        return adBase;
    }

    /**
     * 预加载插屏广告
     */
    public void preloadInterstitialFullAd(String ritId) {
        AdLog.log(ritId, "LGOptAdPreloadManager start preload interstitial full ad");
        if (ritId == null || ritId.length() <= 0) {
            AdLog.log(ritId, "LGOptAdPreloadManager preload interstitial full ad failure, mRitId is empty");
            return;
        }
        // Same pooling rule as reward ads: one InterstitialAd per ritId, and every preload makes
        // sure its timer runs; the timer itself is only ever started once.
        InterstitialAd adBase = interstitialAds.get(ritId);
        if (adBase == null) {
            AdLog.log(ritId, "LGOptAdPreloadManager not find interstitial full ad in pool, new instance");
            adBase = new InterstitialAd(ritId);
            adBase.startStatusTimer();
            interstitialAds.put(ritId, adBase);
        } else {
            // An instance pooled by getInterstitialFullAd has no timer yet; a running timer is kept.
            adBase.startStatusTimer();
        }
    }

    /**
     * 获取插屏广告
     */
    public InterstitialAd getInterstitialFullAd(String ritId) {
        AdLog.log(ritId, "LGOptAdPreloadManager start get interstitial full ad");
        if (ritId == null || ritId.length() <= 0) {
            AdLog.log(ritId, "LGOptAdPreloadManager get interstitial full ad failure, mRitId is empty");
            return null;
        }
        // A miss creates an instance that is not loaded here; a later preloadInterstitialFullAd
        // for this id starts its timer.
        InterstitialAd adBase = interstitialAds.get(ritId);
        if (adBase == null) {
            AdLog.log(ritId, "LGOptAdPreloadManager not find interstitial full ad in pool, new instance");
            adBase = new InterstitialAd(ritId);
            interstitialAds.put(ritId, adBase);
        }
        return adBase;
    }

    /**
     * 获取Banner广告
     */
    public BannerAd getBannerAd(String ritId) {
        AdLog.log(ritId, "LGOptAdPreloadManager start get banner ad");
        if (ritId == null || ritId.length() <= 0) {
            AdLog.log(ritId, "LGOptAdPreloadManager get banner ad failure, mRitId is empty");
            return null;
        }
        // Banners have no preload path. Instances are only created and cached here, one per ritId,
        // and are never removed from the map.
        BannerAd adBase = bannerAds.get(ritId);
        if (adBase == null) {
            AdLog.log(ritId, "LGOptAdPreloadManager not find banner ad in pool, new instance");
            adBase = new BannerAd(ritId);
            bannerAds.put(ritId, adBase);
        }
        return adBase;
    }

    public static final class Holder {
        private static final AdPreloadManager INSTANCE = new AdPreloadManager();

        private Holder() { }

        public static AdPreloadManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The private constructor keeps Holder.INSTANCE as the only instance.
     */
    private AdPreloadManager() { }
}
