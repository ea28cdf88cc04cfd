/*
 * Wraps the full-screen video load listener so that a Throwable from the host's onError,
 * onFullVideoAdLoad or onFullVideoCached is caught and reported under Module.AD rather than
 * propagating. It keeps no ad. Each report takes its value from the event's argument, or an empty
 * string when there is none.
 */
package ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class FullScreenVideoAdListenerStatistics extends CallbackStatistics {

    public LGMediationAdService.MediationFullScreenVideoAdListener wrapListener(LGMediationAdService.MediationFullScreenVideoAdListener listener) {
        return new FullScreenVideoAdListener(listener);
    }

    @Override public Object createWrapper(Object callback) {
        return wrapListener((LGMediationAdService.MediationFullScreenVideoAdListener) callback);
    }

    public static class FullScreenVideoAdListener implements LGMediationAdService.MediationFullScreenVideoAdListener {
        private LGMediationAdService.MediationFullScreenVideoAdListener listener;

        public FullScreenVideoAdListener(LGMediationAdService.MediationFullScreenVideoAdListener listener) {
            this.listener = listener;
        }

        /**
         * Takes the value as a parameter because this listener holds no ad. Callers supply either
         * the event ad's value or an empty string.
         */
        private void reportError(Throwable e, String methodName, String ecpm) {
            CallbackStatisticsManager.sendEvent(e, methodName, CallbackStatisticsManager.Module.AD, ecpm);
        }

        @Override
        public void onError(int code, String message) {
            try {
                listener.onError(code, message);
            } catch (Throwable e) {
                // The error event carries no ad, hence the empty value.
                reportError(e, "MediationFullScreenVideoAdListener#onError", "");
            }
        }

        @Override
        public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad) {
            try {
                listener.onFullVideoAdLoad(ad);
            } catch (Throwable e) {
                // Load and cached events both report the getPreEcpm of the ad passed into that
                // event.
                reportError(e, "MediationFullScreenVideoAdListener#onFullVideoAdLoad", ad.getPreEcpm());
            }
        }

        @Override
        public void onFullVideoCached(LGMediationAdFullScreenVideoAd ad) {
            try {
                listener.onFullVideoCached(ad);
            } catch (Throwable e) {
                reportError(e, "MediationFullScreenVideoAdListener#onFullVideoCached", ad.getPreEcpm());
            }
        }
    }
}
