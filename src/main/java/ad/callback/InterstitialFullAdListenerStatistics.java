/*
 * Wraps the interstitial full-screen load listener so that a Throwable from the host's onError,
 * onInterstitialFullAdLoad or onInterstitialFullCached is caught and reported under Module.AD
 * instead of reaching the caller. It holds no ad, so each report's value comes from the event
 * itself.
 */
package ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class InterstitialFullAdListenerStatistics extends CallbackStatistics {

    public LGMediationAdService.MediationInterstitialFullAdListener wrapListener(LGMediationAdService.MediationInterstitialFullAdListener listener) {
        return new InterstitialFullAdListener(listener);
    }

    @Override public Object createWrapper(Object callback) {
        return wrapListener((LGMediationAdService.MediationInterstitialFullAdListener) callback);
    }

    public static class InterstitialFullAdListener implements LGMediationAdService.MediationInterstitialFullAdListener {
        private LGMediationAdService.MediationInterstitialFullAdListener listener;

        public InterstitialFullAdListener(LGMediationAdService.MediationInterstitialFullAdListener listener) {
            this.listener = listener;
        }

        /**
         * The value is a parameter because there is no stored ad. The error path passes an empty
         * string, and the load and cached paths pass the event ad's getPreEcpm.
         */
        private void reportError(Throwable e, String methodName, String ecpm) {
            CallbackStatisticsManager.sendEvent(e, methodName, CallbackStatisticsManager.Module.AD, ecpm);
        }

        @Override
        public void onError(int code, String message) {
            try {
                listener.onError(code, message);
            } catch (Throwable e) {
                // The value is empty because an error event carries no ad.
                reportError(e, "MediationInterstitialFullAdListener#onError", "");
            }
        }

        @Override
        public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
            try {
                listener.onInterstitialFullAdLoad(ad);
            } catch (Throwable e) {
                // Reported with the getPreEcpm of the ad just handed to the listener.
                reportError(e, "MediationInterstitialFullAdListener#onInterstitialFullAdLoad", ad.getPreEcpm());
            }
        }

        @Override
        public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
            try {
                listener.onInterstitialFullCached(ad);
            } catch (Throwable e) {
                reportError(e, "MediationInterstitialFullAdListener#onInterstitialFullCached", ad.getPreEcpm());
            }
        }
    }
}
