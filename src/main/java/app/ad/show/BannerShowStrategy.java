/*
 * Shows banner ads: the normal and fallback banners are both looked up in the AdPreloadManager
 * cache, keyed by the request's ritId or the configured fallback ritId, and feed the base class's
 * load flow. show wraps the caller's listener so the shown banner is remembered, while requestAd
 * shows a custom banner through AdShowLauncher sized from per-rit config. Both paths record what
 * is on screen in normalAd and diyAd, which releaseAds removes or dismisses.
 */
package app.ad.show;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

import sdk.game.core.module.features.ads.diy.AdShowLauncher;
import app.ad.show2.DiyBannerAd;
import app.ad.model.AdData;
import app.ad.model.AdShowParams;
import ad.base.BannerAd;
import ad.preload.AdPreloadManager;
import app.ad.callback.BannerAdListener;
import app.ads.listener.AdReporter;
import ad.util.AdLog;
import ad.util.SizeUtils;

public class BannerShowStrategy extends AdShowBase<BannerAd, LGOptMediationAdRequestBanner, BannerAdListener> {

    /**
     * Set when a custom banner reports onShow and cleared on its fail or close, so releaseAds only
     * dismisses a banner still on screen.
     */
    private DiyBannerAd diyAd;
    /**
     * Holds whichever banner show displayed, normal or fallback; cleared again on close or error.
     */
    private BannerAd normalAd;

    public BannerShowStrategy(LGOptMediationAdRequestBanner request) {
        super(request);
    }

    @Override
    public BannerAd getFallbackAd() {
        return fetchFallbackAd();
    }

    @Override
    public BannerAd getNormalAd() {
        return fetchNormalAd();
    }

    public BannerAd fetchNormalAd() {
        BannerAd ad = AdPreloadManager.getInstance().getBannerAd(request.ritId);
        AdLog.log(request.ritId, "LGOptAdShowBanner get normal banner ad, " + ad);
        return ad;
    }

    @Override
    public void show(BannerAd ad, BannerAdListener listener) {
        AdLog.log(request.ritId, "LGOptAdShowReward start show ad, rit = " + ad.getTag());
        // The wrapper forwards each event to the caller's listener when it is non-null, and
        // updates normalAd first on show, close and error.
        ad.show(request, new BannerAdListener() {
            @Override
            public void onShow(String ecpm) {
                // The shown ad is kept so releaseAds can remove it.
                normalAd = ad;
                if (listener != null) {
                    listener.onShow(ecpm);
                }
            }

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onClose() {
                normalAd = null;
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onError(int code, String msg) {
                normalAd = null;
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
    }

    @Override
    public void requestAd(LGOptMediationAdRequestBanner request, BannerAdListener listener) {
        int width = LGOptAdConfigManager.getInstance().getRitBannerWidth(request.ritId);
        int height = LGOptAdConfigManager.getInstance().getRitBannerHeight(request.ritId);
        // Both configured sizes must be positive; a zero or negative value, e.g. width 320 with
        // height 0, skips the launcher and reports ERROR_CODE_BANNER_SIZE_INVALID.
        if (width > 0 && height > 0) {
            int adWidth = SizeUtils.resetWidth(width);
            // The height is derived from both raw config values, not from the adjusted width.
            int adHeight = SizeUtils.resetHeight(width, height);
            AdShowLauncher.showBanner(request.activity, request.mBannerParent, request.x, request.y, request.location, adWidth, adHeight,
                    new DiyBannerAd.BannerLoadCallback() {
                        @Override
                        public void onFail(AdShowParams request, AdData data, int code, String msg) {
                            diyAd = null;
                            if (listener != null) {
                                listener.onError(code, msg);
                            }
                        }

                        @Override
                        public void onShow(AdShowParams request, AdData data, DiyBannerAd ad) {
                            // Only records the banner; the caller's listener gets no show event on
                            // this path.
                            diyAd = ad;
                        }

                        @Override
                        public void onClick(AdShowParams request, AdData data) {
                            if (listener != null) {
                                listener.onClick();
                            }
                        }

                        @Override
                        public void onClose(AdShowParams request, AdData data) {
                            diyAd = null;
                            if (listener != null) {
                                listener.onClose();
                            }
                        }
                    });
        } else {
            if (listener != null) {
                listener.onError(AdReporter.ERROR_CODE_BANNER_SIZE_INVALID, "banner ad width or height is error");
            }
        }
    }

    public BannerAd fetchFallbackAd() {
        // The fallback rit comes from global config, not the request, so every banner request
        // shares it; a cache miss returns null, which loadAd skips.
        String mFallbackRitId = LGOptAdConfigManager.getInstance().getFallbackRitBanner();
        BannerAd ad = AdPreloadManager.getInstance().getBannerAd(mFallbackRitId);
        AdLog.log(request.ritId, "LGOptAdShowBanner get fallback banner ad, mFallbackRitId = " + mFallbackRitId + " " + ad);
        return ad;
    }

    /**
     * Removes the cached-path banner and dismisses the custom one, each only if present, and nulls
     * both fields either way so a second call does nothing.
     */
    public void releaseAds() {
        if (normalAd != null) {
            AdLog.log("LGOptAdShowReward", "remove M ad");
            normalAd.removeAd();
        }
        normalAd = null;

        if (diyAd != null) {
            AdLog.log("LGOptAdShowReward", "remove DIY ad");
            diyAd.dismiss();
        }
        diyAd = null;
    }

    @Override
    public String getAdType() {
        return "banner";
    }
}
