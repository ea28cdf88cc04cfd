/*
 * Contract for an ad adapter: init receives the Context and an AdInitConfig, and each of the five
 * create methods returns one of the format-specific AdBase subclasses declared in this package.
 */
package ad.bidding.api;

import android.content.Context;

import ad.bean.AdInitConfig;

public interface AdFactory {

    /**
     * 初始化广告
     */
    void init(Context context, AdInitConfig config);

    /**
     * 创建激励视频广告实例
     */
    RewardAd createRewardAd();

    /**
     * 创建全屏视频广告实例
     */
    FullScreenAd createFullScreenAd();

    /**
     * 创建插屏全屏广告实例
     */
    InterstitialAd createInterstitialAd();

    /**
     * 创建 Banner 广告
     */
    BannerAd createBannerAd();

    /**
     * 创建信息流广告实例
     */
    NativeExpressAd createNativeExpressAd();
}
