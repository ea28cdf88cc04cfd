/*
 * Keeps exceptions thrown by a splash ad's interaction callback from reaching its caller. The ad
 * is given to the constructor. wrapSplashCallback, or createWrapper for untyped input, pairs that
 * ad with the caller's callback in a wrapper. The wrapper forwards the click, dismiss, show,
 * show-fail and skip events unchanged. A throw is caught and reported under the AD module, named
 * SplashInteractionCallback#method, with the ad's getPreEcpm value.
 */
package ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBaseAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class SplashInteractionStatistics extends CallbackStatistics {
    /**
     * Ad whose getPreEcpm value tags every report. Each wrapper this instance creates holds the
     * same reference.
     */
    private LGMediationAdBaseAd ad;

    public SplashInteractionStatistics(LGMediationAdBaseAd ad) {
        this.ad = ad;
    }

    /**
     * Returns a new wrapper on each call and does not check either argument.
     */
    public LGMediationAdSplashAd.InteractionCallback wrapSplashCallback(LGMediationAdSplashAd.InteractionCallback callback) {
        return new SplashInteractionWrapper(callback, ad);
    }

    @Override
    public Object createWrapper(Object mIs) {
        // The cast throws ClassCastException if the object is not a splash InteractionCallback.
        return wrapSplashCallback((LGMediationAdSplashAd.InteractionCallback) mIs);
    }

    // Forwards each callback and reports any exception it throws.
    public static class SplashInteractionWrapper implements LGMediationAdSplashAd.InteractionCallback {
        private LGMediationAdSplashAd.InteractionCallback callback;
        private LGMediationAdBaseAd ad;

        /**
         * Private, so wrappers come only from wrapSplashCallback.
         */
        private SplashInteractionWrapper(LGMediationAdSplashAd.InteractionCallback callback, LGMediationAdBaseAd ad) {
            this.callback = callback;
            this.ad = ad;
        }

        @Override
        public void onAdClicked() {
            try {
                callback.onAdClicked();
            } catch (Throwable throwable) {
                // getPreEcpm is called only inside the catch block, so the ad is read only after
                // the callback has thrown. Unlike the reward wrapper, there is no null check on
                // the ad here.
                CallbackStatisticsManager.sendEvent(throwable, "SplashInteractionCallback#onAdClicked", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

        @Override
        public void onAdDismiss() {
            try {
                callback.onAdDismiss();
            } catch (Throwable throwable) {
                CallbackStatisticsManager.sendEvent(throwable, "SplashInteractionCallback#onAdDismiss", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

        @Override
        public void onAdShow() {
            try {
                callback.onAdShow();
            } catch (Throwable throwable) {
                CallbackStatisticsManager.sendEvent(throwable, "SplashInteractionCallback#onAdShow", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

        @Override
        public void onAdShowFail(int errorCode, String errorMsg) {
            try {
                callback.onAdShowFail(errorCode, errorMsg);
            } catch (Throwable throwable) {
                // The error code and message go only to the callback. The report carries just the
                // event name and preEcpm.
                CallbackStatisticsManager.sendEvent(throwable, "SplashInteractionCallback#onAdShowFail", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

        @Override
        public void onAdSkip() {
            try {
                callback.onAdSkip();
            } catch (Throwable throwable) {
                CallbackStatisticsManager.sendEvent(throwable, "SplashInteractionCallback#onAdSkip", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }
    }
}
