/*
 * Keeps exceptions thrown by a splash ad load listener from reaching its caller.
 * wrapSplashListener, or createWrapper for untyped input, returns a wrapper that forwards the
 * error, load and timeout callbacks. A throw from any of them is caught and sent to
 * CallbackStatisticsManager under the AD module. Only the load callback has an ad from which to
 * take a preEcpm value.
 */
package ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class SplashAdListenerStatistics extends CallbackStatistics {
    public LGMediationAdService.MediationSplashAdListener wrapSplashListener(LGMediationAdService.MediationSplashAdListener listener) {
        return new SplashAdListenerWrapper(listener);
    }

    @Override
    public Object createWrapper(Object mIs) {
        // The cast throws ClassCastException if the object is not a MediationSplashAdListener.
        return wrapSplashListener((LGMediationAdService.MediationSplashAdListener) mIs);
    }

    // Forwards each callback and reports any exception it throws.
    public static class SplashAdListenerWrapper implements LGMediationAdService.MediationSplashAdListener {
        private LGMediationAdService.MediationSplashAdListener listener;

        /**
         * Private, so wrappers come only from wrapSplashListener. A null listener is accepted here
         * and fails only when a callback is forwarded.
         */
        private SplashAdListenerWrapper(LGMediationAdService.MediationSplashAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onError(int code, String message) {
            try {
                listener.onError(code, message);
            } catch (Throwable e) {
                // No ad exists on error, so the report carries an empty string for preEcpm.
                CallbackStatisticsManager.sendEvent(e, "MediationSplashAdListener#onError", CallbackStatisticsManager.Module.AD, "");
            }
        }

        @Override
        public void onSplashAdLoad(LGMediationAdSplashAd mediationSplashAd) {
            try {
                listener.onSplashAdLoad(mediationSplashAd);
            } catch (Throwable e) {
                // preEcpm is read from the loaded splash ad only after the listener throws. The
                // throwable is then dropped.
                CallbackStatisticsManager.sendEvent(e, "MediationSplashAdListener#onSplashAdLoad", CallbackStatisticsManager.Module.AD, mediationSplashAd.getPreEcpm());
            }
        }

        @Override
        public void onTimeout() {
            try {
                listener.onTimeout();
            } catch (Throwable e) {
                // A timeout carries no ad either, so the report uses the same empty string as
                // onError.
                CallbackStatisticsManager.sendEvent(e, "MediationSplashAdListener#onTimeout", CallbackStatisticsManager.Module.AD, "");
            }
        }
    }
}
