/*
 * Wraps a banner ad's interaction callback so that any Throwable thrown by the host's handler is
 * caught and reported through CallbackStatisticsManager instead of reaching the caller. The outer
 * class is built with the ad, and wrapCallback or createWrapper hands that same ad to each wrapper
 * it creates, so every report from those wrappers carries that ad's getPreEcpm value. Each
 * forwarding method passes its arguments to the wrapped callback unchanged. On failure it sends an
 * event labelled with the interface and method name under Module.AD.
 */
package ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBaseAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class BannerAdInteractionStatistics extends CallbackStatistics {
    /**
     * Shared by reference with every wrapper this instance creates.
     */
    private LGMediationAdBaseAd ad;

    public BannerAdInteractionStatistics(LGMediationAdBaseAd ad) {
        this.ad = ad;
    }

    public LGMediationAdBannerAd.InteractionCallback wrapCallback(LGMediationAdBannerAd.InteractionCallback callback) {
        return new BannerAdInteractionCallback(callback, ad);
    }

    /**
     * Entry point typed as Object. The argument must be a banner InteractionCallback, or the cast
     * throws ClassCastException before any wrapper is made.
     */
    @Override public Object createWrapper(Object callback) {
        return wrapCallback((LGMediationAdBannerAd.InteractionCallback) callback);
    }

    /**
     * Each callback method runs inside try/catch, so the exception is swallowed after it is
     * reported and the caller sees a normal return.
     */
    public static class BannerAdInteractionCallback implements LGMediationAdBannerAd.InteractionCallback {

        private LGMediationAdBannerAd.InteractionCallback callback;
        private LGMediationAdBaseAd ad;

        private BannerAdInteractionCallback(LGMediationAdBannerAd.InteractionCallback callback, LGMediationAdBaseAd ad) {
            this.callback = callback;
            this.ad = ad;
        }

        @Override
        public void onAdClicked() {
            try {
                callback.onAdClicked();
            } catch (Throwable e) {
                // getPreEcpm is read only when a failure is being reported, so it reflects the ad
                // at that moment rather than at wrap time.
                CallbackStatisticsManager.sendEvent(e, "BannerInteractionCallback#onAdClicked", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

        @Override
        public void onAdClosed() {
            try {
                callback.onAdClosed();
            } catch (Throwable e) {
                CallbackStatisticsManager.sendEvent(e, "BannerInteractionCallback#onAdClosed", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

        @Override
        public void onAdLeftApplication() {
            try {
                callback.onAdLeftApplication();
            } catch (Throwable e) {
                CallbackStatisticsManager.sendEvent(e, "BannerInteractionCallback#onAdLeftApplication", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

        @Override
        public void onAdOpened() {
            try {
                callback.onAdOpened();
            } catch (Throwable e) {
                CallbackStatisticsManager.sendEvent(e, "BannerInteractionCallback#onAdOpened", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

        @Override
        public void onAdShow(String platform) {
            try {
                callback.onAdShow(platform);
            } catch (Throwable e) {
                CallbackStatisticsManager.sendEvent(e, "BannerInteractionCallback#onAdShow", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

        @Override
        public void onAdShowFail(int code, String message) {
            try {
                callback.onAdShowFail(code, message);
            } catch (Throwable e) {
                CallbackStatisticsManager.sendEvent(e, "BannerInteractionCallback#onAdShowFail", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }
    }
}
