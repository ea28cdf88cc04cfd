/*
 * Static accessors for the opt banner, interstitial full and reward ad services. Each returns the
 * matching proxy class's getInstance result, typed as the public service interface, so callers
 * depend only on the interface.
 */
package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.opt.service.LGOptBannerAdService;
import com.ss.union.game.sdk.ad.opt.service.LGOptInterstitialFullAdService;
import com.ss.union.game.sdk.ad.opt.service.LGOptRewardAdService;

import ad.bannerproxy.BannerAdServiceProxy;
import ad.bannerproxy.InterstitialAdProxy;
import ad.bannerproxy.RewardAdProxy;

public class LGOptAdManager {

    public static LGOptBannerAdService getOptBannerAdService() {
        return BannerAdServiceProxy.getInstance();
    }

    public static LGOptInterstitialFullAdService getOptInterstitialFullAdService() {
        return InterstitialAdProxy.getInstance();
    }

    public static LGOptRewardAdService getOptRewardAdService() {
        return RewardAdProxy.getInstance();
    }
}
